/*
 * Sets up PoliciesFragment for dependency injection. An attach through either onAttach overload
 * wraps the host context once, then hands the subclass to injectPoliciesFragment on the generated
 * component cast to PoliciesFragmentInjector. A lazily built FragmentComponentManager supplies
 * that component. The wrapped context is returned from getContext and used for inflation, and
 * ViewModel lookups go through a DefaultViewModelFactories fragment factory.
 */
package com.calvinor.android.features.authentication.ui.policies;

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

import policiesinjection.PoliciesFragmentInjector;

public abstract class Hilt_PoliciesFragment extends BaseFragment implements GeneratedComponentManager {
    private volatile FragmentComponentManager componentManager;
    /**
     * Used only to serialize creation of componentManager.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Built from the host context on the first attach and then kept; onAttach(Activity) checks
     * that a later attach targets the same activity.
     */
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    private boolean isDirectBoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // inject comes last, so it runs after super.onAttach and with the wrapper already in
        // place.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Both reads use super.getContext(), because this class's getContext would call back
            // into initContext.
            this.isDirectBoot = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext() is null: with isDirectBoot false this returns null, and
        // with it true the kept wrapper is still returned.
        if (super.getContext() == null && !this.isDirectBoot) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a context from FragmentComponentManager.createContextWrapper so that views inflated by this
        // fragment see the same wrapped context.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked creation: the volatile field plus the lock mean at most one FragmentComponentManager is ever
        // created, even with concurrent callers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
        // The unchecked cast relies on this instance being a PoliciesFragment. The flag is already
        // true before injectPoliciesFragment runs, so injection is attempted only once.
        if (!this.injected) {
            this.injected = true;
            ((PoliciesFragmentInjector) generatedComponent()).injectPoliciesFragment((PoliciesFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
