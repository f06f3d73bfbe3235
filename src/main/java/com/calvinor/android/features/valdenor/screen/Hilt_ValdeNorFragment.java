/*
 * Runs Hilt injection for ValdeNorFragment through the ValdeNorFragmentComponent. Each onAttach
 * overload prepares the wrapper via initContext and then calls inject, which takes the component
 * from a FragmentComponentManager created on first use. getContext returns the wrapper, and
 * onGetLayoutInflater clones its inflater around a new wrapper, so both lookups and inflated views
 * reach this fragment's component. ViewModel creation goes through Hilt's fragment factory.
 */
package com.calvinor.android.features.valdenor.screen;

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

import valdenor.ValdeNorFragmentComponent;

/**
 * Base fragment that wires dependency injection into ValdeNorFragment; the wrapped context is
 * created once and reused.
 */
public abstract class Hilt_ValdeNorFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * volatile so that the lock-guarded lazy creation in getComponentManager is visible to all
     * threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call inject, and this flag keeps the second call from injecting
     * again.
     */
    private boolean injected = false;
    /**
     * Taken from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
     * after the base context is gone.
     */
    private boolean isHiltContext;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails if the existing wrapper belongs to another activity, which would leave this
        // fragment bound to its previous host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        // Both the wrapper and the flag are assigned only when no wrapper exists yet.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // When the fragment is not attached and the flag is off, this returns null instead of the
        // wrapper.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt takes the base factory and returns the factory used for this fragment's ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater around a new wrapper of the inflater's own context, so
        // inflated views reach this fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // The unlocked null check is the fast path, and the recheck under componentLock stops
        // duplicate creation.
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

    protected void inject() {
        if (!this.injected) {
            // The flag is raised before injecting, so a nested call made during injection is
            // ignored.
            this.injected = true;
            ((ValdeNorFragmentComponent) generatedComponent()).injectValdeNorFragment((ValdeNorFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
