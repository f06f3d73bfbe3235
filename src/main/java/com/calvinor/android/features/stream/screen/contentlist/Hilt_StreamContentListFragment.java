/*
 * Hooks StreamContentListFragment into Hilt. On attach it wraps the host context once, then
 * injects the fragment once through a FragmentComponentManager that is created lazily and cached.
 * getContext and onGetLayoutInflater hand out Hilt context wrappers, so code that uses the
 * fragment's context or its inflated views can reach the fragment's component. ViewModel lookups
 * go through a Hilt factory that wraps the default one.
 */
package com.calvinor.android.features.stream.screen.contentlist;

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

import streaminjection.FragmentInjector;

public abstract class Hilt_StreamContentListFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built on the first attach and reused afterwards; nothing here ever resets it.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Read from the FragmentGetContextFix flag when the wrapper is made. When true, getContext
     * keeps returning the wrapper even after the host context is gone.
     */
    private boolean hasSuperContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Both onAttach overloads reach this call; the injected flag turns every call after the
        // first into a no-op.
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when a wrapper already exists for a different activity, because the wrapper is
        // never rebuilt and would keep pointing at the old host.
        Preconditions.checkState(wrapper == null ||
                        FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasSuperContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, this returns null like a detached fragment;
        // otherwise it returns the cached wrapper, creating it first if needed.
        if (super.getContext() == null && !hasSuperContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater's own context in a fresh wrapper rather than reusing
        // contextWrapper.
        return original.cloneInContext(
                FragmentComponentManager.createContextWrapper(original, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!injected) {
            // Set before injecting, so a repeated attach injects only once.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectStreamContentListFragment((StreamContentListFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
