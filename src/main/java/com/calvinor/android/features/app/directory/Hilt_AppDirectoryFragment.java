/*
 * Base fragment that wires Hilt injection into AppDirectoryFragment. On attach, through either
 * overload, it builds a component context wrapper once and injects members from the fragment
 * component. getComponentManager creates that component lazily and only once. The overridden
 * getContext and onGetLayoutInflater return wrapped contexts, so lookups and views see this
 * fragment's component, and view models come from Hilt's fragment factory. Attaching again to a
 * different activity fails the state check in onAttach(Activity).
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

import app.directory6.AppDirectoryFragmentInjector;

import com.calvinor.android.app.BaseFragment;

public abstract class Hilt_AppDirectoryFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Taken from the FragmentGetContextFix flag when the wrapper is created. When it is true,
     * getContext returns the wrapper even after the host context is gone, not null.
     */
    private boolean hasPendingContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Both initContext and inject do nothing after their first run, so it is harmless that
        // both overloads call them.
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
            // Created only on the first call, and later attaches reuse it; that is the reason
            // onAttach(Activity) checks that it still maps to the same activity.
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
        // Example: after detach, super.getContext() is null, so this returns null when the flag is
        // false and the earlier wrapper when it is true.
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
        // The clone uses a wrapped context, so views this fragment inflates can reach its
        // component.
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
            // Setting the flag before the call means a later attach callback never injects twice
            // and a failure is not retried.
            injected = true;
            ((AppDirectoryFragmentInjector) generatedComponent()).inject(((AppDirectoryFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
}
