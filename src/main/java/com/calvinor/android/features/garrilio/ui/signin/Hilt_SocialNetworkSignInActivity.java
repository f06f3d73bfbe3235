/*
 * Injects dependencies into a SocialNetworkSignInActivity through Hilt. A listener registered in
 * the constructor calls inject() once a context is available. inject() hands the subclass to the
 * activity component, which getComponentManager() builds lazily, so its fields get filled. After
 * super.onCreate, the component's SavedStateHandleHolder is fetched and, if invalid, given this
 * activity's view-model creation extras; onDestroy clears it. View models come from Hilt's
 * activity factory, which wraps the default one.
 */
package com.calvinor.android.features.garrilio.ui.signin;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import signin.SocialNetworkSignInActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SocialNetworkSignInActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject() call so later calls do nothing.
   */
  private boolean injected = false;

  Hilt_SocialNetworkSignInActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // Runs during ComponentActivity's onCreate, before super.onCreate returns, so subclass code
    // after that call sees injected fields.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SocialNetworkSignInActivity.this.inject();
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock, so two threads that both read null create only one manager.
        // Later calls skip the lock through the volatile read.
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
      ((SocialNetworkSignInActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<SocialNetworkSignInActivity>unsafeCast(this));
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
    // Null when the application does not implement GeneratedComponentManager, because
    // injectIfNeeded then never fetches the holder.
    if (savedStateHandleHolder != null) { savedStateHandleHolder.clear(); }
  }

  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // Only an invalid holder gets new extras; a valid one is left as it is.
      if (savedStateHandleHolder.isInvalid()) { savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras()); }
    }
  }
}
