/*
 * Base fragment that wires Hilt injection into AppDirectoryMainFragment. Each onAttach overload
 * creates the component context wrapper once and then injects, using the fragment component that
 * getComponentManager builds lazily under a lock. getContext and onGetLayoutInflater return
 * wrapped contexts, so lookups and inflated views resolve against this fragment's component, and
 * view models come from Hilt's fragment factory. onAttach(Activity) additionally refuses
 * reattachment to another activity.
 */
package com.calvinor.android.features.app.directory;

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

import app.directory6.AppDirectoryMainFragmentInjector;

import com.calvinor.android.app.BaseFragment;

public abstract class Hilt_AppDirectoryMainFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Comes from the FragmentGetContextFix flag when the wrapper is built. While it is true,
     * getContext returns the wrapper even after the fragment no longer has a host context.
     */
    private boolean hasPendingContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // initContext and inject are one-shot, so their running from both overloads during the
        // same attach does nothing extra.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A fragment must not be attached again to a different activity.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initContext();
        inject();
    }

    private void initContext() {
        if (componentContext == null) {
            // Built on the first call and kept for later attaches, which is why onAttach(Activity)
            // checks that the wrapper still resolves to the same activity.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasPendingContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: once detached, super.getContext() is null, giving null when the flag is false
        // and the retained wrapper when it is true.
        if (super.getContext() == null && !hasPendingContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater around a wrapped context lets views inflated for this fragment
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #getComponentManager()}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set first, so a repeated attach callback never injects again and a
            // failed injection is not retried.
            injected = true;
            ((AppDirectoryMainFragmentInjector) generatedComponent()).inject(((AppDirectoryMainFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
}
