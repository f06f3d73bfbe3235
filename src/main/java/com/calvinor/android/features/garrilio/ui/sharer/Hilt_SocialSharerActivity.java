/*
 * Injects dependencies into a SocialSharerActivity through Hilt. The constructor registers a
 * listener that calls inject() once a context is available. inject() then asks the activity
 * component, which getComponentManager() builds lazily, to fill the subclass's fields. After
 * super.onCreate, the component's SavedStateHandleHolder is fetched and primed with this
 * activity's view-model creation extras, and onDestroy clears it. View models are created through
 * Hilt's activity factory.
 */
package com.calvinor.android.features.garrilio.ui.sharer;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import sharer.SharerActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SocialSharerActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() run the injector at most once per instance.
   */
  private boolean injected = false;

  Hilt_SocialSharerActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // Context-available listeners run during ComponentActivity's onCreate, so fields are injected
    // before super.onCreate returns to the subclass.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SocialSharerActivity.this.inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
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

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: once the field is set, the volatile read skips the lock. The second
    // check inside the lock keeps two threads that both saw null from each creating a manager.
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
      ((SharerActivityInjector) generatedComponent()).inject(UnsafeCasts.<SocialSharerActivity>unsafeCast(this));
    }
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
    // Only an application implementing GeneratedComponentManager leads to a holder; otherwise the
    // field stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default view-model creation extras, from which
      // saved state can be built.
      if (savedStateHandleHolder.isInvalid()) { savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras()); }
    }
  }
}
