/*
 * Gives SearchChannelFragment Hilt injection, a wrapped context and Hilt view model creation. Both
 * onAttach overloads call ensureContext() and then inject(), which injects through the component
 * of a lazily created FragmentComponentManager. getContext() returns the wrapper made on the first
 * attach, and onGetLayoutInflater() gives inflated views a context wrapped with this fragment.
 */
package com.calvinor.android.features.chat.ui.channel.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.search2.SearchChannelFragmentInjector;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SearchChannelFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Holds the FragmentGetContextFix answer for the host context, not whether the wrapper was
     * created; getContext() relies on it when detached.
     */
    private boolean contextCreated;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        // A conflict is possible only after an earlier attach. If the wrapper came from activity A
        // and the fragment now attaches to activity B, findActivity returns A and checkState
        // throws.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Wraps the context once, so later attaches keep the first wrapper.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when detached and the flag is false; with the flag true, the earlier
        // wrapper is still returned.
        if (super.getContext() == null && !this.contextCreated) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the inflater's context anew, so inflated views see a context tied to
        // this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    // Lazily creates the component manager once, guarded by double-checked locking.
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both onAttach overloads reach this; the flag is set first, so injection happens once per
     * fragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SearchChannelFragmentInjector) generatedComponent()).inject((SearchChannelFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
