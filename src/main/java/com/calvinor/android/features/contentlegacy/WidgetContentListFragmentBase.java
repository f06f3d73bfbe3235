/*
 * Gives WidgetContentListFragment its Hilt injection. On either onAttach overload it lazily makes
 * one component-aware ContextWrapper and then calls inject(), which casts the fragment component
 * to WidgetContentListFragmentInjector and injects this fragment only once. The wrapper, not the
 * raw host context, is what getContext and the cloned layout inflater return. The
 * FragmentComponentManager is created on demand under double-checked locking.
 */
package com.calvinor.android.features.contentlegacy;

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

import app.features.legacy.WidgetContentListFragmentInjector;

abstract class WidgetContentListFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * Captured from FragmentGetContextFix when the wrapper is first made; it decides whether
     * getContext may still return the wrapper once super.getContext() is null.
     */
    private boolean hasBaseContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // If a wrapper exists from an earlier attach it must lead back to this same activity;
        // otherwise checkState throws, which rejects retained fragments moving between activities.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        // Created once, on the first attach or getContext call, and reused after that.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null when there is no base context unless the flag is true, in which case the
        // wrapper is returned anyway.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a component wrapper so inflated views get this fragment's
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The lock and second check ensure only one manager is ever assigned, even with
            // concurrent first calls.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Guards against double injection, since both attach overloads reach here.
        if (!injected) {
            injected = true;
            ((WidgetContentListFragmentInjector) generatedComponent()).inject(
                UnsafeCasts.<WidgetContentListFragment>unsafeCast(this)
            );
        }
    }
}
