/*
 * Base fragment that wires Hilt dependency injection into the notification center fragment. Both
 * onAttach overloads create a context wrapper once and then call inject, which injects through
 * NotificationCenterFragmentInjector at most once, guarded by the injected flag. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so that lookups and inflated views resolve
 * against the fragment component. A lazily created FragmentComponentManager, guarded by
 * double-checked locking, supplies the component.
 */
package com.calvinor.android.features.notification.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import notification.viewmodel.NotificationCenterFragmentInjector;

public abstract class Hilt_NotificationCenterFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to all threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Created once on first attach and reused afterwards; getContext returns this wrapper instead
     * of the raw host context.
     */
    private ContextWrapper contextWrapper;
    /**
     * Read from the framework flag when the wrapper is created; it changes what getContext returns
     * while the fragment is detached.
     */
    private boolean disableGetContextFix;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Fails if the fragment is attached again to a different activity than its existing wrapper
     * came from, since the wrapper and component are tied to the first one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
                );
        initializeContext();
        inject();
    }

    private void initializeContext() {
        // Guarded so a second attach reuses the first wrapper rather than replacing the context
        // the injected objects were built with.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // While detached, super.getContext is null, so this returns null unless the flag disables
        // that, in which case the cached wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapped context so views inflated by this fragment see the
        // fragment's Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Creates the manager lazily under a lock, with a second null check so only one instance is
     * ever built.
     */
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
     * Creates the FragmentComponentManager; subclasses may override this.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Skipped after the first call, since both onAttach overloads may run for one attachment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((NotificationCenterFragmentInjector) generatedComponent())
                    .inject(UnsafeCasts.<NotificationCenterFragment>unsafeCast(this));
        }
    }
}
