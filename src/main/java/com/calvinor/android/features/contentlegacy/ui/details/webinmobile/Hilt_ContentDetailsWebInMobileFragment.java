/*
 * Connects a fragment to Hilt. On attach it wraps the base context in a Hilt context wrapper and
 * injects the fragment once through the WebFragmentInjector component. That component comes from a
 * single FragmentComponentManager, created lazily. getContext and onGetLayoutInflater return the
 * wrapper, and the default ViewModel factory is passed through Hilt's fragment factory. Injection
 * happens only from the attach callbacks, and each of them builds the wrapper before calling
 * injectIfNeeded.
 */
package com.calvinor.android.features.contentlegacy.ui.details.webinmobile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.webcontent.WebFragmentInjector;

public abstract class Hilt_ContentDetailsWebInMobileFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper hiltContextWrapper;
    /**
     * Set from FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is false, getContext
     * returns null once the fragment's own context is gone.
     */
    private boolean hiltContextReady;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Creates the wrapper and reads the flag only on the first call, so repeated attaches keep the
     * same wrapper and the same flag value.
     */
    private void initContextWrapper() {
        if (this.hiltContextWrapper == null) {
            this.hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContextWrapper;
        // Throws if an existing wrapper belongs to a different activity, so the fragment fails
        // here rather than keep a wrapper around the wrong activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when the base context is missing and the flag is false. Otherwise it
        // makes sure the wrapper exists and returns it.
        if (super.getContext() == null && !this.hiltContextReady) {
            return null;
        }
        initContextWrapper();
        return this.hiltContextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile read skips the lock once the manager is set, and
        // the second check inside the lock stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a wrapper context so that views inflated for this fragment
        // resolve through the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the inject call so that a repeated onAttach skips injection.
            this.injected = true;
            ((WebFragmentInjector) generatedComponent()).inject((ContentDetailsWebInMobileFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
