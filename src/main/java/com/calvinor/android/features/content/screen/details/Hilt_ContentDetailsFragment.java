/*
 * Connects a fragment to its Hilt fragment component and injects the concrete
 * ContentDetailsFragment. Attaching through either onAttach overload creates a component-aware
 * ContextWrapper from the host context, then injects once. The wrapper is kept and served by
 * getContext, and onGetLayoutInflater clones the inflater around a wrapper of its own, so lookups
 * from views reach this fragment's component. A lazily created, lock-guarded component manager
 * backs generatedComponent and inject.
 */
package com.calvinor.android.features.content.screen.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import app.content3.ContentDetailsFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ContentDetailsFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built on the first attach and kept. onAttach(Activity) rejects a later attach to a different
     * activity.
     */
    private ContextWrapper componentContext;
    /**
     * False until initializeComponentContext reads the flag, so getContext yields null before the
     * first attach.
     */
    private boolean disableGetContextFix;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards against a second injection, since both onAttach overloads call inject.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Throws with this message when the existing wrapper's activity differs from the one
        // attaching, for example a fragment instance carried into a new activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Wraps super.getContext(), the raw host context, rather than calling the getContext
            // override.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, behave like the framework and return null unless the fix is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through the clone gives views a context tied to this fragment and its
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Inner check under the lock. Of two threads that saw null, only the first creates
                // the manager, and the volatile field shows it to the second.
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
            ((ContentDetailsFragmentInjector) generatedComponent())
                    .inject((ContentDetailsFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
