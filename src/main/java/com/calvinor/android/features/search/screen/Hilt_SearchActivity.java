package com.calvinor.android.features.search.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import searchinjectors.SearchActivityComponent;

/**
 * Base for the search screen that sets up its dependency component and injects the activity once,
 * before it is used.
 */
public abstract class Hilt_SearchActivity extends BaseActivity implements gu0.b_2 {

  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile eu0.a_2 componentManager;

  private final Object componentLock = new Object();

  private h_2 viewModelHandle;
  private boolean injected = false;

  Hilt_SearchActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
      new f.b_2() {
        @Override
        public void a(Context context) {
          // Runs when a context becomes available, ahead of onCreate, so injected fields are set
          // before subclass code reads them.
          injectOnce();
        }
      }
    );
  }

  private void injectIfNeeded() {
    // Only when the application itself exposes a generated component.
    if (getApplication() instanceof gu0.b_2) {
      // The handle is kept so onDestroy can hand it back; it stays null when the application has
      // no component.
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
   * Double-checked locking: at most one manager is ever created, even if called from several
   * threads.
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
      // Set before injecting so a repeat context callback cannot inject a second time.
      injected = true;
      ((SearchActivityComponent) g()).inject((SearchActivity) gu0.d_2.a(this));
    }
  }
}
