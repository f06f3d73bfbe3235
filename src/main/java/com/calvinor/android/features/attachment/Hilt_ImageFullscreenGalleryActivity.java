/*
 * Connects ImageFullscreenGalleryActivity to Hilt: a context-available listener added in the
 * constructor injects the activity's fields once through ImageGalleryInjector. The injector comes
 * from a lazily created ActivityComponentManager. onCreate then fetches the component's
 * SavedStateHandleHolder when the application is itself a component manager, and onDestroy clears
 * it. View models are created through Hilt's activity factory layered over the default one.
 */
package com.calvinor.android.features.attachment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.documentlist.ImageGalleryInjector;

import com.calvinor.android.app.BaseActivity;

public abstract class Hilt_ImageFullscreenGalleryActivity extends BaseActivity implements
        GeneratedComponentManager {
  // Holds the activity component lazily.
  private volatile ActivityComponentManager componentManager;

  /**
   * Keeps inject to a single run even if the context-available callback fires more than once. It
   * is set before injecting, so an injection that throws is not retried.
   */
  private boolean injected = false;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_ImageFullscreenGalleryActivity() {
    // Registering here, before any lifecycle callback, has injection run as soon as the activity's
    // context is available.
    registerContextListener();
  }

  private void registerContextListener() {
    // Injection runs as soon as the activity has a context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ImageFullscreenGalleryActivity.this.inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an application that is a GeneratedComponentManager yields a holder. Otherwise the field
    // stays null and onDestroy has nothing to clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // An invalid holder is refilled from the activity's default creation extras; a valid one
      // keeps what it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  @CallSuper
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @NonNull
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the activity's members once, when its context becomes available.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ImageGalleryInjector) generatedComponent()).inject(UnsafeCasts.<ImageFullscreenGalleryActivity>unsafeCast(this));
    }
  }
}
