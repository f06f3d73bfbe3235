package com.calvinor.android.features.settings.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import settingsinjectors.SettingsActivityComponent;

/**
 * Base for the settings screen that sets up its dependency component and injects the activity
 * once.
 */
public abstract class Hilt_SettingsActivity extends BaseActivity implements gu0.b_2 {

  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built
   * manager.
   */
  private volatile eu0.a_2 componentManager;

  private final Object componentLock = new Object();

  private h_2 viewModelHandle;
  private boolean injected = false;

  Hilt_SettingsActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
      new f.b_2() {
        @Override
        public void a(Context context) {
          // Fires when a context is available, before onCreate, so injection happens before
          // subclass setup.
          injectOnce();
        }
      }
    );
  }

  private void injectIfNeeded() {
    // Only when the application itself exposes a generated component.
    if (getApplication() instanceof gu0.b_2) {
      // Held so onDestroy can release it; null when the application does not expose a component.
      viewModelHandle = getComponentManager().b();
      if (viewModelHandle.b()) {
        viewModelHandle.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return du0.a_2.a(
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
      viewModelHandle.a();
    }
  }

  protected eu0.a_2 createComponentManager() {
    return new eu0.a_2(this);
  }

  /**
   * Double-checked locking: at most one manager is ever created across threads.
   */
  public final eu0.a_2 getComponentManager() {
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
      // Set before injecting so a repeat callback cannot inject twice.
      injected = true;
      ((SettingsActivityComponent) g()).inject((SettingsActivity) gu0.d_2.a(this));
    }
  }
}
