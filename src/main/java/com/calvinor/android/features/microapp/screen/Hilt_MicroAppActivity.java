/*
 * Wires Hilt injection into the activity. A listener added in the constructor injects the activity
 * once, when its context becomes available. onCreate then fetches the saved-state holder from the
 * component manager and gives it creation extras if needed. onDestroy clears that holder. The
 * component manager is created lazily and is shared by these steps and by generatedComponent.
 */
package com.calvinor.android.features.microapp.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import microapp.MicroAppActivityComponent;

public abstract class Hilt_MicroAppActivity extends BaseActivity implements GeneratedComponentManager {
  private SavedStateHandleHolder retainedComponentHandle;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MicroAppActivity() {
    super();

    // The listener must be added in the constructor, so it is already in place when the context
    // becomes available during creation and injection happens then.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectActivity();
        }
      });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  private void injectIfNeeded() {
    // When the application is not a Hilt component manager, the holder stays null and onDestroy
    // skips clearing it.
    if (this.getApplication() instanceof GeneratedComponentManager) {
      retainedComponentHandle = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default ViewModel creation extras.
      if (retainedComponentHandle.isInvalid()) {
        retainedComponentHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when injectIfNeeded found no Hilt application or onCreate never ran.
    if (retainedComponentHandle != null) {
      retainedComponentHandle.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking on a volatile field means createComponentManager runs once, even
      // across threads.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void injectActivity() {
    // The listener fires on every context-available event; the flag limits injection to the first.
    if (!injected) {
      injected = true;
      ((MicroAppActivityComponent)generatedComponent()).inject(UnsafeCasts.<MicroAppActivity>unsafeCast(this));
    }
  }
}
