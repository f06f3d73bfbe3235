/*
 * Gives ConversationFragmentLegacy Hilt member injection, a component-aware context and Hilt view
 * model creation. Both onAttach overloads create a ContextWrapper around the host context once and
 * then call inject(), which reads the component from the lazily created FragmentComponentManager.
 * getContext() serves that stored wrapper, and onGetLayoutInflater() also wraps the inflater's
 * context with this fragment.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import conversation.ConversationFragmentLegacy_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ConversationFragmentLegacy extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Holds the FragmentGetContextFix flag read from the host context, not whether the wrapper
     * exists; getContext() consults it when the fragment is detached.
     */
    private boolean contextCreated;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        // A mismatch needs an earlier attach. For example, a retained fragment that first wrapped
        // activity A and now attaches to activity B finds A here, and checkState fails.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Built once; later attaches and getContext() calls reuse this wrapper instead of
            // wrapping the current super context again.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only while detached with the flag false; with the flag true, a detached
        // fragment still returns its earlier wrapper because ensureContext() has nothing left to
        // create.
        if (super.getContext() == null && !this.contextCreated) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call makes a new wrapper, so views inflated through the returned inflater see a
        // context tied to this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    // Lazily creates the component manager once, guarded by double-checked locking.
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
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

    /**
     * Reached from both onAttach overloads. The flag is set before the injector runs, so a
     * fragment passing through both paths is injected once.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ConversationFragmentLegacy_GeneratedInjector) generatedComponent()).injectConversationFragmentLegacy((ConversationFragmentLegacy) UnsafeCasts.unsafeCast(this));
        }
    }
}
