/*
 * Adds Hilt injection, a component-aware context and Hilt view model creation to
 * ChatChannelListFragmentLegacy. Each onAttach overload first ensures a ContextWrapper around the
 * host context and then calls inject(), which obtains the component from a
 * FragmentComponentManager created on first request. getContext() hands out that wrapper, and
 * onGetLayoutInflater() clones the inflater with a context wrapped around this fragment.
 */
package com.calvinor.android.features.chat.ui.channel.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import channellist.ChatChannelListFragmentLegacy_GeneratedInjector;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ChatChannelListFragmentLegacy extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Keeps the FragmentGetContextFix result for the host context rather than a record of wrapper
     * creation; only getContext() reads it.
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
        // This fails only on a second attach to a different activity. For example, the wrapper was
        // made for activity A, findActivity returns A, and the fragment is now being attached to
        // activity B.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Happens on the first attach only; afterward the stored wrapper is reused even if
            // super.getContext() later returns a different or null context.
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
        // Null only when the fragment has no host and the flag is false; a true flag keeps
        // returning the first wrapper after detach.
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
        // Every call builds a new wrapper, so views inflated from the returned inflater receive a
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
     * Called from both onAttach overloads. Setting the flag before injection limits the fragment
     * to a single injection even when both paths run.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ChatChannelListFragmentLegacy_GeneratedInjector) generatedComponent()).injectChatChannelListFragmentLegacy((ChatChannelListFragmentLegacy) UnsafeCasts.unsafeCast(this));
        }
    }
}
