/*
 * Injects dependencies into a SpaceAboutActivity through Hilt. A listener added in the constructor
 * calls inject() when a context becomes available. inject() passes the subclass to the activity
 * component, which getComponentManager() creates on first use. After super.onCreate, the
 * component's SavedStateHandleHolder is fetched and, if invalid, primed with this activity's
 * view-model creation extras; onDestroy clears it. View models are created through Hilt's activity
 * factory.
 */
package com.calvinor.android.features.space.screen.about;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import spaceabout.SpaceAbout_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SpaceAboutActivity extends BaseComponentActivity implements GeneratedComponentManager<Object> {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps a second inject() call from running the injector again.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package, like the SpaceAboutActivity that inject()
   * casts to, can subclass it.
   */
  Hilt_SpaceAboutActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SpaceAboutActivity.this.inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The volatile read lets calls after the first skip the lock, and the recheck inside it stops
    // two racing threads from creating two managers.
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
      ((SpaceAbout_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<SpaceAboutActivity>unsafeCast(this));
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
    // Hilt's factory wraps the framework default passed here, which stays the fallback for view
    // models Hilt does not handle.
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
    // Cleared after super.onDestroy, and only when onCreate fetched a holder.
    if (savedStateHandleHolder != null) { savedStateHandleHolder.clear(); }
  }

  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) { savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras()); }
    }
  }
}
