/*
 * Hooks this fragment into Hilt injection. Both onAttach overloads build a component context
 * wrapper once and then inject once, guarded by the injected flag. getContext and
 * onGetLayoutInflater return that wrapper, so lookups and inflated views resolve through this
 * fragment's component. The component manager is created lazily under double-checked locking. When
 * onAttach(Activity) runs again with an activity other than the one behind the stored wrapper, a
 * state check fails.
 */
package com.calvinor.android.features.community.ui.filter;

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

import app.spaces2.CommunityFilterFragmentInjector;

public abstract class Hilt_CommunityFilterFragment extends BaseFragment
  implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;
  /**
   * True when FragmentGetContextFix is disabled for the attach context; getContext then returns
   * the wrapper instead of null after detachment.
   */
  private boolean hasContextFallback;
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock;
  private boolean injected;
  
  public Hilt_CommunityFilterFragment()
  {
    this.componentManagerLock = new Object();
    this.injected = false;
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    boolean sameActivity;
    // On the first attach there is no wrapper to compare against, so the check passes.
    if (this.componentContext != null) {
      sameActivity = FragmentComponentManager.findActivity(this.componentContext) == activity;
    } else {
      sameActivity = true;
    }
    // Example: a fragment wrapped for activity A and then attached to activity B finds A, A == B
    // is false, and the state check fails.
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }
  
  private void ensureContext()
  {
    if (this.componentContext == null)
    {
      // Uses super.getContext() because the overridden getContext would call ensureContext again
      // while componentContext is still null.
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.hasContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  @Override
  public final Object generatedComponent()
  {
    return getComponentManager().generatedComponent();
  }
  
  @Override
  public Context getContext()
  {
    // Detached fragments report no context unless the flag says otherwise
    if ((super.getContext() == null) && (!this.hasContextFallback)) {
      return null;
    }
    ensureContext();
    return this.componentContext;
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle)
  {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Cloning the inflater with the wrapper gives views inflated through it a context tied to this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
  
  public final FragmentComponentManager getComponentManager()
  {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock)
      {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }
  
  protected FragmentComponentManager createComponentManager()
  {
    return new FragmentComponentManager(this);
  }
  
  protected void injectFragment()
  {
    if (!this.injected)
    {
      // Setting the flag first means that when both onAttach overloads run in one attach,
      // injection happens once.
      this.injected = true;
      ((CommunityFilterFragmentInjector)generatedComponent()).injectCommunityFilterFragment((CommunityFilterFragment)UnsafeCasts.unsafeCast(this));
    }
  }
}
