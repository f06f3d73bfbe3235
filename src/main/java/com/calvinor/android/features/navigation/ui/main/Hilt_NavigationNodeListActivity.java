/*
 * Wires Hilt injection into the node-list activity. A constructor-registered listener injects the
 * activity once when its context becomes available. onCreate pulls the saved-state holder from the
 * lazily built component manager and supplies default creation extras when it is invalid.
 * onDestroy clears that holder. ViewModels are built through Hilt's activity factory, with the
 * superclass factory as fallback.
 */
package com.calvinor.android.features.navigation.ui.main;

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

import navigation.NavigationNodeListActivityComponent;

public abstract class Hilt_NavigationNodeListActivity extends BaseActivity implements GeneratedComponentManager {
  private SavedStateHandleHolder retainedComponentHandle;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_NavigationNodeListActivity() {
    super();

    // The listener is added in the constructor so that it already exists when the activity's
    // context becomes available during creation.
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
    // When the application is not a Hilt component manager, the holder is left null, and the null
    // check in onDestroy handles that case.
    if (this.getApplication() instanceof GeneratedComponentManager) {
      retainedComponentHandle = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives extras, here the activity's default ViewModel creation
      // extras.
      if (retainedComponentHandle.isInvalid()) {
        retainedComponentHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder can be null if onCreate did not fetch one.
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
      // Double-checked locking with the volatile field ensures one manager instance even under
      // concurrent first calls.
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
    // Guards against repeated context-available callbacks, so the inject call runs at most once
    // per activity instance.
    if (!injected) {
      injected = true;
      ((NavigationNodeListActivityComponent)generatedComponent()).inject(UnsafeCasts.<NavigationNodeListActivity>unsafeCast(this));
    }
  }
}
