/*
 * Wires Hilt injection into the fragment. On attach it wraps the host context in a component-aware
 * wrapper and injects the fragment once through the fragment component. The component manager
 * behind that component is built lazily and shared by the injection step and generatedComponent.
 * getContext and the layout inflater hand out the wrapped context, so anything that uses them
 * resolves bindings through this fragment's component. ViewModels are created through Hilt's
 * fragment factory, which falls back to the superclass's default factory.
 */
package com.calvinor.android.features.magiclink.screen.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import magiclink.MagicLinkFragmentComponent;

public abstract class Hilt_MagicLinkFragment extends BaseFragment implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_MagicLinkFragment() {}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach from a different activity fails here, because the wrapper built on the first
    // attach would still point at the old activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  private void ensureComponentContext() {
    // Only the first call builds the wrapper, so a repeated attach to the same activity reuses it;
    // hasHiltContext records the library flag checked on that same call.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking ensures createComponentManager runs once even when called from
      // several threads; the volatile field makes the finished manager visible to them.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // A detached fragment reports no context, unless the flag recorded in ensureComponentContext
    // is set; then the wrapper built earlier is returned.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper around the inflater itself, so views it inflates see
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void injectFragment() {
    // Both onAttach overloads can run during one attach; the flag keeps the fragment from being
    // injected twice.
    if (!injected) {
      injected = true;
      ((MagicLinkFragmentComponent)generatedComponent()).injectMagicLinkFragment(UnsafeCasts.<MagicLinkFragment>unsafeCast(this));
    }
  }
}
