/*
 * Sets up LaunchFragment for Hilt injection. Attaching wraps the host context in a component-aware
 * wrapper, then injects fields once through LaunchFragmentInjector. The FragmentComponentManager
 * is built lazily under a lock and cached. getContext and the inflater expose wrapped contexts,
 * and ViewModel creation goes through Hilt's default factory.
 */
package com.calvinor.android.features.authentication;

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

import app.auth.inject.LaunchFragmentInjector;

public abstract class Hilt_LaunchFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Created on first attach and reused afterwards; getContext returns this rather than the raw
     * host context.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    /**
     * True when the FragmentGetContextFix is disabled; only then may getContext answer without a
     * host context.
     */
    private boolean contextInjectable;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // Because Fragment.onAttach(Context) also calls onAttach(Activity) when the host has an
        // activity, both overloads may run for one attach, so ensureContext and inject must
        // tolerate a second call.
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when an existing wrapper points at another activity, for example a retained
        // fragment moved to a new activity. The first attach always passes because no wrapper
        // exists yet.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjectable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking on a volatile field, so at most one manager is created even under
        // concurrent first calls.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Setting the flag before injecting makes repeated attaches inject only once.
        if (!this.injected) {
            this.injected = true;
            ((LaunchFragmentInjector) generatedComponent()).inject((LaunchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Mirrors a plain fragment by returning null when detached, unless the fix flag allows the
        // stored wrapper to be returned.
        if (super.getContext() == null && !this.contextInjectable) {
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a component wrapper, so views inflated here resolve against the
        // component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
