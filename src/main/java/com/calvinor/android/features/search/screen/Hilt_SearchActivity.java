/*
 * Connects the search activity to dependency injection. The constructor registers a listener that
 * calls injectOnce once the context is available. injectOnce casts the component from
 * getComponentManager to SearchActivityComponent and injects this object as a SearchActivity.
 * onCreate later fetches the manager's SavedStateHandleHolder, but only when the application
 * implements GeneratedComponentManager; it fills the holder with default creation extras if it is
 * invalid, and onDestroy clears it. One lazily built manager serves injection, generatedComponent
 * and the holder lookup.
 */
package com.calvinor.android.features.search.screen;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import searchinjectors.SearchActivityComponent;

public abstract class Hilt_SearchActivity extends BaseActivity implements GeneratedComponentManager {

  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Stays null when the application is not a GeneratedComponentManager, hence the null check in
   * onDestroy.
   */
  private SavedStateHandleHolder viewModelHandle;
  private boolean injected = false;

  Hilt_SearchActivity() {
    // Registered in the constructor so the listener is in place before a context is attached;
    // injection then runs as soon as one is available.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectOnce();
        }
      }
    );
  }

  private void injectIfNeeded() {
    // Only when the application itself exposes a generated component.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelHandle = getComponentManager().getSavedStateHandleHolder();
      if (viewModelHandle.isInvalid()) {
        viewModelHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (viewModelHandle != null) {
      viewModelHandle.clear();
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager getComponentManager() {
    // The outer check skips the lock once a manager exists; the inner check stops two threads that
    // both saw null from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before injecting so any later listener call returns at once.
      injected = true;
      ((SearchActivityComponent) generatedComponent()).inject((SearchActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
