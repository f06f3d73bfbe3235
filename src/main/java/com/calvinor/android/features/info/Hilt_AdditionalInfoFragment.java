/*
 * Injects AdditionalInfoFragment through Hilt from a fragment-scoped component and hands out
 * contexts wrapped around this fragment. Attaching builds the wrapped context once and then
 * injects. getContext returns that wrapper, and onGetLayoutInflater clones the inflater around a
 * fresh one. The component manager is created lazily under a lock and shared by generatedComponent
 * and injection.
 */
package com.calvinor.android.features.info;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import info.AdditionalInfoFragmentInjector;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AdditionalInfoFragment extends BaseFragment implements GeneratedComponentManager {
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    private ContextWrapper componentContext;
    /**
     * True when the FragmentGetContextFix flag is reported disabled; getContext then returns the
     * wrapper even after the fragment's own context is gone.
     */
    private boolean usesFallbackContext;
    private boolean injected;

    public Hilt_AdditionalInfoFragment() {
        super();
        this.componentLock = new Object();
        this.usesFallbackContext = false;
        this.injected = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        // The null check in initComponentContext and the injected flag make a repeat of these
        // steps harmless when both onAttach overloads run.
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        boolean isSameActivity = false;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A first attach passes because no wrapper exists yet. A later attach passes only for the
        // activity the wrapper was built on; otherwise checkState throws IllegalStateException.
        if(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            isSameActivity = true;
        }

        Preconditions.checkState(isSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.injectIfNeeded();
    }

    private void initComponentContext() {
        if(this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only on the first build, so the choice holds for as long as the
            // wrapper does.
            this.usesFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        Context superContext = super.getContext();
        // Example: before any attach the super context is null and the flag is still false, so
        // this returns null instead of building a wrapper.
        if(superContext == null && !this.usesFallbackContext) {
            return null;
        }

        this.initComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if(this.componentManager == null) {
            synchronized(this.componentLock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if(!this.injected) {
            // The flag is raised before injectFragment runs, so later attaches do not inject again
            // and a failed injection is not retried.
            this.injected = true;
            ((AdditionalInfoFragmentInjector)this.generatedComponent()).injectFragment(((AdditionalInfoFragment)UnsafeCasts.unsafeCast(this)));
        }
    }
}
