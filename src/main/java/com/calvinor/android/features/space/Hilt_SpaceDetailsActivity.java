/*
 * Injects dependencies into a SpaceDetailsActivity through Hilt. The constructor registers a
 * context-available listener that calls inject(). inject() passes the subclass to the activity
 * component, which getComponentManager() creates lazily. Once super.onCreate has run, the
 * component's SavedStateHandleHolder is fetched and, while invalid, given this activity's
 * view-model creation extras; onDestroy clears it. View models are built through Hilt's activity
 * factory.
 */
package com.calvinor.android.features.space;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import space.SpaceDetailsActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SpaceDetailsActivity extends BaseComponentActivity implements GeneratedComponentManager<Object> {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stays true after the first inject(), so the listener and any later call inject only once.
   */
  private boolean injected = false;

  Hilt_SpaceDetailsActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // Registered in the constructor so it is in place before onCreate dispatches context-available
    // events, which is when injection happens.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SpaceDetailsActivity.this.inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: once the field is set, the volatile read returns without locking.
    // Otherwise the inner check ensures a single manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager}. Override this method if the component needs to be
   * created differently.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SpaceDetailsActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<SpaceDetailsActivity>unsafeCast(this));
    }
  }

  /**
   * Returns the default {@link ViewModelProvider.Factory} to be used with the {@link
   * androidx.lifecycle.ViewModelProvider} constructor in {@code onCreate} of the activity with a
   * {@code by viewModels()} Kotlin property delegate or {@code new ViewModelProvider(this)} in Java.
   * @see androidx.activity.ComponentActivity#getDefaultViewModelProviderFactory()
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) { savedStateHandleHolder.clear(); }
  }

  private void injectIfNeeded() {
    // When the application does not implement GeneratedComponentManager, no holder is fetched and
    // onDestroy has nothing to clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // Priming happens only while the holder is invalid, using this activity's default view-model
      // creation extras.
      if (savedStateHandleHolder.isInvalid()) { savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras()); }
    }
  }
}
