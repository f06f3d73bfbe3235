/*
 * Connects the search fragment to dependency injection. On the first attach, either onAttach
 * overload wraps the host context in a fragment-bound ContextWrapper. It then injects once through
 * a lazily built FragmentComponentManager whose component is cast to SearchFragmentComponent.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups through them reach this
 * fragment's component. View model creation goes through DefaultViewModelFactories with the
 * inherited factory as fallback. componentContext, disableGetContextFix and injected are set on
 * the first attach and kept afterwards.
 */
package com.calvinor.android.features.search.screen;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import searchinjectors.SearchFragmentComponent;

public abstract class Hilt_SearchFragment extends BaseFragment implements GeneratedComponentManager {

  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Read from the host context only when componentContext is first built; false until then.
   */
  private boolean disableGetContextFix;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if the fragment is attached to a different activity than the
    // one its wrapper was built around; a first attach, or a reattach to the same activity,
    // passes.
    Preconditions.checkState(
      componentContext == null ||
        FragmentComponentManager.findActivity(componentContext) == activity,
      "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained."
    );
    initializeComponentContext();
    injectIfNeeded();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper, so the repeated calls from both onAttach overloads
    // and from getContext share one instance.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix =
        FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
  public Context getContext() {
    // Before attach, super.getContext() is null and the flag is false, so null is returned; when
    // disableGetContextFix is true this check is skipped and the wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper around it so views inflated for this fragment get a
    // context bound to it.
    return inflater.cloneInContext(
      FragmentComponentManager.createContextWrapper(inflater, this)
    );
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((SearchFragmentComponent) generatedComponent()).injectSearchFragment((SearchFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
