/*
 * Base fragment that wires Hilt injection into AppDirectoryEntryFragment. Both onAttach overloads
 * wrap the host context once in a component context wrapper and then inject. inject takes its
 * members from the fragment component that getComponentManager builds lazily under a lock.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views
 * reach this fragment's component, and view models come from Hilt's fragment factory. The activity
 * overload also rejects reattachment to a different activity.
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

import app.directory6.AppDirectoryEntryFragmentInjector;

import com.calvinor.android.app.BaseFragment;

public abstract class Hilt_AppDirectoryEntryFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Set from the FragmentGetContextFix flag when the wrapper is built. While it is true,
     * getContext keeps returning the wrapper even after the fragment has lost its host context.
     */
    private boolean hasPendingContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // initContext and inject each do their work only once, so calling them from both overloads
        // during one attach is harmless.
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
            // Built once and reused on later attaches, which is why onAttach(Activity) checks that
            // the wrapper still leads to the same activity.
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
        // Example: once the fragment is detached, super.getContext() is null, so the result is
        // null if the flag is false, but the old wrapper if it is true.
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
        // The inflater is cloned around a wrapped context, so views inflated for this fragment can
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
            // The flag is set first, so a second attach callback skips injection and a failed
            // injection is not retried.
            injected = true;
            ((AppDirectoryEntryFragmentInjector) generatedComponent()).inject(((AppDirectoryEntryFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
}
