/*
 * Sets up Hilt injection for WidgetLinkListFragment. A lazily created FragmentComponentManager
 * supplies the generated component, and the fragment injects itself once, when first attached.
 * Attaching builds a context wrapper from the host context, and getContext and the layout inflater
 * hand out component-aware wrappers. The default ViewModel factory is wrapped by Hilt's fragment
 * factory.
 */
package com.calvinor.android.features.contentlegacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.features.legacy.WidgetLinkListFragmentInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import com.calvinor.android.app.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class WidgetLinkListFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Built once, on the first attach, from the host context, and reused afterwards, including by
     * getContext.
     */
    private ContextWrapper componentContextWrapper;

    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager
     * without locking on every call.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector runs, so a second onAttach or a re-entrant call skips injection.
     */
    private boolean injected = false;
    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true, getContext
     * keeps returning the wrapper after the host context is gone.
     */
    private boolean contextInjected;

    @Override
    public void onAttach(
            @NonNull
            Context context
    ) {
        super.onAttach(context);
        injectContextIfNeeded();
        inject();
    }

    @Override
    public void onAttach(
            @NonNull
            Activity activity
    ) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContextWrapper;
        // Fails with the given message when a wrapper already exists but belongs to a different
        // activity than the one now attaching.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        injectContextIfNeeded();
        inject();
    }

    private void injectContextIfNeeded() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false this returns null, as a plain Fragment does.
        // Otherwise it ensures the wrapper exists and returns it.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        injectContextIfNeeded();
        return componentContextWrapper;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this inflater see a wrapper tied to this fragment instead of the
        // plain host context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((WidgetLinkListFragmentInjector) generatedComponent()).inject(
                    UnsafeCasts.<WidgetLinkListFragment>unsafeCast(this)
            );
        }
    }
}
