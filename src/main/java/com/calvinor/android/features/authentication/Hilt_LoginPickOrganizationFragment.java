package com.calvinor.android.features.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import app.auth.inject.LoginPickOrganizationFragmentInjector;

/**
 * Base for the organization picker fragment: it builds its component holder lazily, wraps the
 * context once, and injects once on attach.
 */
public abstract class Hilt_LoginPickOrganizationFragment extends BaseFragment implements gu0.b_2 {
    private ContextWrapper componentContext;
    private volatile g_2 cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean contextInjectable;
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
        ContextWrapper contextWrapper = this.componentContext;
        // Fails if a later attach brings a different activity than the wrapped one, because the
        // wrapper would keep the old host.
        gu0.c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Runs only on the first attach; later calls keep the first wrapper.
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextInjectable = au0.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    public final g_2 componentManager() {
        // Double-checked locking with a volatile field: the holder is built at most once, even
        // with concurrent callers.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void inject() {
        // Set before injecting, so attaching twice causes no second injection.
        if (!this.injected) {
            this.injected = true;
            ((LoginPickOrganizationFragmentInjector) g()).inject((LoginPickOrganizationFragment) gu0.d_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach this gives null unless the context was marked injectable, so no wrapper
        // exists without a host.
        if (super.getContext() == null && !this.contextInjectable) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context so view-level injection can find the component.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }
}
