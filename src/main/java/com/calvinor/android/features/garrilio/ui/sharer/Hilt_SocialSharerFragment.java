/*
 * Injects dependencies into a SocialSharerFragment through Hilt and gives it a context tied to its
 * fragment component. Each onAttach overload builds a ContextWrapper around the host context, then
 * calls inject(). inject() asks the lazily built fragment component to fill the subclass's fields
 * once. getContext() and onGetLayoutInflater() hand out wrapped contexts so that code and views
 * using them reach that component, and view models are created through Hilt's fragment factory.
 */
package com.calvinor.android.features.garrilio.ui.sharer;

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
import sharer.SocialSharerFragment_GeneratedInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SocialSharerFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  /**
   * Read from FragmentGetContextFix when the wrapper is first made. When true, getContext() keeps
   * returning the wrapper after the host context is gone.
   */
  private boolean canUseNullContext;

  // Generated Component
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    // With an activity host, super.onAttach(context) has already run the onAttach(Activity)
    // override below, so these two calls find their work done.
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper built for a different activity means the fragment was reattached to a new host,
    // and the check fails. On first attach no wrapper exists yet, so it passes.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      canUseNullContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Unless FragmentGetContextFix reports itself disabled, a detached fragment returns null
    // rather than a wrapper around a context it no longer has.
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
    // Each call builds a fresh wrapper, so views inflated from this inflater can reach this
    // fragment's component.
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
      ((SocialSharerFragment_GeneratedInjector) generatedComponent()).injectSocialSharerFragment(UnsafeCasts.<SocialSharerFragment>unsafeCast(this));
    }
  }
}
