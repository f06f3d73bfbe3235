/*
 * Equips ChatChannelListFragment with Hilt injection, a wrapped context and Hilt view model
 * creation. On attach, ensureContext() wraps the host context once and inject() then injects the
 * fragment through the component held by a lazily created FragmentComponentManager. getContext()
 * returns that wrapper, and onGetLayoutInflater() clones the inflater into a context wrapped with
 * this fragment. The attach order matters because getContext() relies on the wrapper built there.
 */
package com.calvinor.android.features.chat.ui.channel.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import channellist.ChatChannelListFragment_GeneratedInjector;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ChatChannelListFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Stores what FragmentGetContextFix reports for the host context, not whether a wrapper
     * exists; getContext() uses it to decide whether a detached fragment returns null.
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
        // The check only bites on a repeat attach. If the wrapper was built for activity A and the
        // fragment is now attached to activity B, findActivity yields A, so checkState throws.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Created only while the field is null; every later caller shares this first wrapper.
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
        // With no host and the flag false the result is null; with the flag true the old wrapper
        // is returned even after detach.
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
        // A fresh wrapper is made per call, and the cloned inflater carries this fragment in its
        // context.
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
     * Both onAttach overloads call this; because the flag is set before the injector runs, the
     * fragment is injected only once.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ChatChannelListFragment_GeneratedInjector) generatedComponent()).injectChatChannelListFragment((ChatChannelListFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
