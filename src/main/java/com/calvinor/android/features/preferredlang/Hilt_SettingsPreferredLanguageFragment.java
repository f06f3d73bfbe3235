package com.calvinor.android.features.preferredlang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import gu0.b_2;
import gu0.c_2;
import gu0.d_2;

import app.preferredlang.SettingsPreferredLanguageInjector;

/**
 * Base for the settings language fragment: builds its injection component lazily and injects it
 * once, on first attach.
 */
public abstract class Hilt_SettingsPreferredLanguageFragment extends BaseFragment implements b_2 {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private volatile g_2 componentManager;
    private boolean contextRetained;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A retained fragment must not be attached to a different activity.
        c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is created once, on the first attach, and kept for the life of this
        // instance.
        ensureContextWrapper();
        inject();
    }

    /**
     * Does nothing after the first call, so the wrapper and the retained flag stay fixed at what
     * the first attach saw.
     */
    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            // Read from the same raw context the wrapper was built from, at the same moment.
            this.contextRetained = au0.a_2.a(super.getContext());
        }
    }

    public final g_2 componentManager() {
        // Double-checked locking so the manager is created only once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public Context getContext() {
        // With no host context and no retained flag this returns null, and the wrapper is never
        // handed out.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater see the wrapped context, not the host's plain one.
        return onGetLayoutInflater.cloneInContext(g_2.c(onGetLayoutInflater, this));
    }

    protected void inject() {
        // Dependencies are injected only once per instance.
        if (!this.injected) {
            this.injected = true;
            ((SettingsPreferredLanguageInjector) g()).inject((SettingsPreferredLanguageFragment) d_2.a(this));
        }
    }
}
