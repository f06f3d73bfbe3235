/*
 * Makes the learning-object list fragment injectable. Unlike the other fragment bases here, it
 * extends Fragment directly. Fragment.onAttach(Context) calls onAttach(Activity) when the host has
 * an activity, so the Activity overload runs inside the Context overload's super call. Its checks,
 * wrapper and injection therefore happen first, and the outer calls become no-ops. inject casts
 * the component from componentManager to RalleTecListFragmentInjector and passes in the fragment.
 */
package com.calvinor.android.features.learningObject.ui.screen.list;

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

import androidx.fragment.app.Fragment;

import ralletec.ui.list.RalleTecListFragmentInjector;

/**
 * Base for the learning-object list fragment: builds its injection component lazily and injects it once,
 * on first attach.
 */
public abstract class Hilt_RalleTecListFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Built on the first attach and never cleared; it is the basis of the same-activity check on
     * later attaches.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile, so a thread that skips the lock on a non-null read sees the manager fully built.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * True when the get-context fix is disabled; getContext then returns the kept wrapper even
     * after detach.
     */
    private boolean contextRetained;
    /**
     * Both attach overloads call inject, and the Context one also triggers the Activity one, so
     * without this flag the fragment would be injected twice per attach.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These two calls normally find their work already done by onAttach(Activity) during
        // super.onAttach.
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach finds null and passes. A re-attach must find the same activity behind
        // the wrapper, or checkState fails.
        ContextWrapper contextWrapper = this.componentContext;
        // A retained fragment must not be attached to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            // Reads super.getContext(), because this class's getContext would call back here while
            // the wrapper is still null.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking so the manager is created only once.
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
        // A subclass may override this; componentManager calls it at most once per instance.
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the single manager, so every caller sees the same component.
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: after detach with the fix enabled, this returns null; with the fix disabled,
        // the kept wrapper is returned.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps Fragment's default factory, so Hilt builds the view models it knows and the rest
        // fall back to the default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone's context is a wrapper bound to this fragment, so inflated views can reach
        // this fragment's component, not only the activity's.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    protected void inject() {
        // Dependencies are injected only once per instance.
        if (!this.injected) {
            // The flag is set before the call, so an injection that throws is not retried. The
            // cast assumes the instance is a RalleTecListFragment.
            this.injected = true;
            ((RalleTecListFragmentInjector) generatedComponent()).injectInto((RalleTecListFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
