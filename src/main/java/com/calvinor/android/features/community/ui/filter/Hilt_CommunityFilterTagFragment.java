/*
 * Connects a fragment to its Hilt fragment component. On the first attach it wraps the host
 * context in a component-aware ContextWrapper, then injects the concrete
 * CommunityFilterTagFragment once. The wrapper is built lazily and kept for the fragment's
 * lifetime. getContext and onGetLayoutInflater return wrapped contexts, so lookups through them
 * reach this fragment's component. The component manager is created on first use behind a lock,
 * and both generatedComponent and inject go through it.
 */
package com.calvinor.android.features.community.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import communityfilter.CommunityFilterTagFragmentInjector;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CommunityFilterTagFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built on the first attach from the host context and never replaced afterwards, so
     * onAttach(Activity) rejects a later attach to a different activity.
     */
    private ContextWrapper componentContext;
    /**
     * Stays false until initializeComponentContext reads the flag, which is why getContext returns
     * null before the first attach.
     */
    private boolean disableGetContextFix;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes injection run at most once per instance, even though both onAttach overloads call
     * inject.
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
        // Fails with this message when a wrapper already exists whose activity is not the one now
        // attaching, for example a fragment instance carried over into a new activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext() rather than the override, so the wrapper surrounds the raw
            // host context and not itself.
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
        // Clones the inflater with a context that carries this fragment, so views inflated through
        // it can reach the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Second check inside the lock. Two threads can both see null outside it, but only
                // the first creates the manager, and the volatile field publishes it to the other.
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
            ((CommunityFilterTagFragmentInjector) generatedComponent())
                    .injectCommunityFilterTagFragment((CommunityFilterTagFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
