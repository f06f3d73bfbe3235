/*
 * Injects dependencies into a SocialNetworkSignInFragment through Hilt and gives it a context
 * bound to its fragment component. Each onAttach overload first builds a ContextWrapper around the
 * host context, then calls inject(). inject() has the lazily built fragment component fill the
 * subclass's fields once. getContext() and onGetLayoutInflater() return wrapped contexts so that
 * code and inflated views reach that component, and view models are created through Hilt's
 * fragment factory.
 */
package com.calvinor.android.features.garrilio.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import signin.SocialNetworkSignInFragment_GeneratedInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SocialNetworkSignInFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private boolean canUseNullContext;

  // Generated Component
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(), and with an activity host both run for one attach; this
   * flag stops the second call from injecting again.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before ensureComponentContext so the check compares against the wrapper from any
    // earlier attach.
    ContextWrapper wrapper = componentContext;
    // Throws IllegalStateException when an existing wrapper belongs to a different activity, as
    // when a retained fragment moves to a new host.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read only when the wrapper is first created, so the flag stays fixed for this instance.
      canUseNullContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // A detached fragment returns null unless FragmentGetContextFix reports itself disabled, in
    // which case the cached wrapper is still returned.
    if (super.getContext() == null && ! canUseNullContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  /**
   * Returns the {@link ViewModelProvider.Factory} to be used with the {@link ViewModelProvider}
   * constructor in {@code onViewCreated} of the fragment with a {@code by viewModels()} Kotlin
   * property delegate or {@code new ViewModelProvider(this)} in Java.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // The clone keeps the inflater's settings but inflates views in a wrapper bound to this
    // fragment, so they can reach its component.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  public final FragmentComponentManager getComponentManager() {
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
   * Creates the {@link FragmentComponentManager}. Override this method if the component needs to be
   * created differently.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SocialNetworkSignInFragment_GeneratedInjector) generatedComponent()).injectSocialNetworkSignInFragment(UnsafeCasts.<SocialNetworkSignInFragment>unsafeCast(this));
    }
  }
}
