/*
 * Connects the licenses activity to dependency injection. A listener registered at construction
 * calls injectOnce when the context becomes available. injectOnce casts the component from
 * getComponentManager to LicensesActivityComponent and injects this object as a LicensesActivity.
 * In onCreate, if the application implements GeneratedComponentManager, the manager's
 * SavedStateHandleHolder is stored and given default creation extras when invalid; onDestroy
 * clears it. The manager is built lazily, at most once, and shared by every path that needs the
 * component.
 */
package com.calvinor.android.features.settings.ui.licenses;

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

import licensesinjectors.LicensesActivityComponent;

abstract class HiltLicensesActivity extends BaseActivity implements GeneratedComponentManager {

  /**
   * Volatile so a thread that skips the lock in getComponentManager still sees a completely
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Null unless the application is a GeneratedComponentManager, which is why onDestroy guards the
   * clear call.
   */
  private SavedStateHandleHolder viewModelHandle;
  private boolean injected = false;

  HiltLicensesActivity() {
    // Runs in the constructor so the listener exists before any context is attached.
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
    // Double-checked locking: the first test avoids locking once the manager is set, and the
    // second prevents a duplicate when two threads race past the first.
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
      // Flipped before the inject call so a repeated context callback does nothing.
      injected = true;
      ((LicensesActivityComponent) generatedComponent()).inject((LicensesActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
