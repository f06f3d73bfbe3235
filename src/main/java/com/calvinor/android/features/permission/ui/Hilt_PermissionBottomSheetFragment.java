/*
 * Performs Hilt field injection for PermissionBottomSheetFragment when the fragment attaches to a
 * host. Both onAttach overloads first build a context wrapper tied to this fragment through
 * initContext, then call inject, which pulls the component from a lazily created
 * FragmentComponentManager. The same wrapper is what getContext hands out, and onGetLayoutInflater
 * wraps its inflater the same way, so views and lookups made from this fragment reach its
 * component. ViewModel creation is routed through Hilt's fragment factory. The order in onAttach
 * matters: the wrapper has to exist before getContext is asked for it after attach.
 */
package com.calvinor.android.features.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseBottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import permission.PermissionFragmentComponent;

public abstract class Hilt_PermissionBottomSheetFragment extends BaseBottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Built on the first initContext call and then kept, so every getContext call after attach
     * returns the same wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * volatile, so that the double-checked creation in getComponentManager gives other threads a
     * fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads can run for one attach, so this flag keeps a second call from
     * injecting again.
     */
    private boolean injected = false;
    /**
     * Set from the FragmentGetContextFix flag when the wrapper is built; when true, getContext
     * keeps returning the wrapper even after the base context is gone.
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
        // A wrapper pointing at an earlier activity would go stale, so this fails unless no
        // wrapper exists yet or the wrapper's activity is the one being attached.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        // Only the first call builds the wrapper and reads the flag; later calls from onAttach or
        // getContext reuse both.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // The unsynchronized read is the fast path, and the second check under componentLock stops
        // two threads from each creating a manager.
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
            // The flag is set before the component call, so a nested call to inject made during
            // injection returns at once.
            this.injected = true;
            ((PermissionFragmentComponent) generatedComponent()).injectPermissionBottomSheetFragment((PermissionBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before attach or after detach the base context is null, and then null is returned unless
        // the flag asked for the wrapper to stay available.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt receives the default factory and returns the factory that builds this fragment's
        // ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a wrapper of its own context, so views it inflates reach
        // this fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
