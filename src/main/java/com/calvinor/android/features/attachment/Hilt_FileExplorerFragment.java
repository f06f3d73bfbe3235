/*
 * Connects FileExplorerFragment to Hilt: on attach it creates a context wrapper bound to this
 * fragment and, the first time, injects its fields through FileExplorerInjector.
 * FileExplorerInjector is taken from a component held by a lazily built FragmentComponentManager.
 * getContext and onGetLayoutInflater hand out fragment-bound wrappers, and view models are created
 * by Hilt's factory layered over the default.
 */
package com.calvinor.android.features.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.documentlist.FileExplorerInjector;

import com.calvinor.android.app.BaseFragment;

public abstract class Hilt_FileExplorerFragment extends BaseFragment implements
        GeneratedComponentManager {
  // Holds the fragment component lazily.
  private volatile FragmentComponentManager componentManager;

  /**
   * Set once injection starts. Both onAttach overloads can run during one attach, and only the
   * first reaches inject.
   */
  private boolean injected = false;

  /**
   * Guards the one-time creation of componentManager; the volatile field publishes the finished
   * manager to other threads.
   */
  private final Object componentManagerLock = new Object();

  // Lazily initialize and memoize the context wrapper.
  private ContextWrapper contextWrapper;

  // When true, getContext() keeps returning the wrapper even if the host context is gone.
  private boolean disableGetContext;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on first attach, when no wrapper exists. Afterwards the activity behind the stored
    // wrapper must match the new one, so the fragment cannot move to another activity without an
    // IllegalStateException.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @SuppressWarnings("MissingSuperCall")
  @Override
  @CallSuper
  @Nullable
  public Context getContext() {
    // Detached fragments return null here unless FragmentGetContextFix reports the fix disabled;
    // then the old wrapper keeps being returned.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    } else {
      initContextWrapper();
      return contextWrapper;
    }
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    final LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment receive a context wrapper tied to it rather than the bare
    // host context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Computed only while contextWrapper is null, so the first host context decides both the
      // wrapper and the flag.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the component manager, creating it on first use.
   */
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
   * Creates the component manager.
   */
  @NonNull
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment's members once, on first attach.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before injecting, so an inject that fails is not retried on a later attach.
      injected = true;
      ((FileExplorerInjector) generatedComponent()).inject(UnsafeCasts.<FileExplorerFragment>unsafeCast(this));
    }
  }
}
