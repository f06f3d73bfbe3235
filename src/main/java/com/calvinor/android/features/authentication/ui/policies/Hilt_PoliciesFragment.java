package com.calvinor.android.features.authentication.ui.policies;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import au0.a_2;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import gu0.b_2;
import gu0.c_2;
import gu0.d_2;

import policiesinjection.PoliciesFragmentInjector;

/**
 * Base that injects the fragment from the component reached through componentManager(); the
 * concrete fragment extends this class.
 */
public abstract class Hilt_PoliciesFragment extends BaseFragment implements b_2 {
    private volatile g_2 componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    private boolean isDirectBoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Checks that a repeat attach uses the same activity the stored wrapper was built around,
        // so a fragment kept across attaches never keeps a wrapper tied to an old activity.
        c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        // The wrapper is built once, on the first attach, and reused; isDirectBoot is captured at
        // that same moment.
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.getContext(), this);
            this.isDirectBoot = a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null like the base class, unless isDirectBoot was recorded as
        // true, in which case the wrapper is built or reused.
        if (super.getContext() == null && !this.isDirectBoot) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a context from g_2.c so that views inflated by this
        // fragment see the same wrapped context.
        return baseInflater.cloneInContext(g_2.c(baseInflater, this));
    }

    public final g_2 componentManager() {
        // Double-checked creation: the volatile field plus the lock mean at most one g_2 is ever
        // created, even with concurrent callers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a second onAttach, or a re-entrant call during
            // injection, skips injection instead of repeating it.
            this.injected = true;
            ((PoliciesFragmentInjector) g()).inject((PoliciesFragment) d_2.a(this));
        }
    }
}
