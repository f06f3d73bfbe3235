/*
 * Sets up Hilt injection for WidgetUserListFragment. The generated component comes from a
 * FragmentComponentManager created on first use, and the fragment injects itself the first time it
 * attaches. Attaching also builds a wrapper around the host context, which getContext returns, and
 * the layout inflater is cloned into a component-aware context. The default ViewModel factory is
 * delegated to through Hilt's fragment factory.
 */
package com.calvinor.android.features.contentlegacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.features.legacy.WidgetUserListFragmentInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import com.calvinor.android.app.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class WidgetUserListFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Created from the host context on the first attach only. Later attaches and getContext calls
     * reuse it.
     */
    private ContextWrapper componentContextWrapper;

    /**
     * Volatile so a thread that skips the lock in getComponentManager still sees a completely
     * constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Flipped before the injector is called, so repeated onAttach calls inject only once.
     */
    private boolean injected = false;
    /**
     * Result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When true, getContext
     * returns the wrapper even without a host context.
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
        // Fails with the given message if a wrapper from an earlier attach points to another
        // activity than this one.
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
        // Without a host context and with the flag false, this returns null like a plain Fragment.
        // In every other case it builds the wrapper if needed and returns it.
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
        // The cloned inflater gives inflated views a fragment-bound wrapper rather than the raw
        // host context.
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
            ((WidgetUserListFragmentInjector) generatedComponent()).inject(
                    UnsafeCasts.<WidgetUserListFragment>unsafeCast(this)
            );
        }
    }
}
