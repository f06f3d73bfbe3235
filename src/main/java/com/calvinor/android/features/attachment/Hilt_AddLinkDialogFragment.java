package com.calvinor.android.features.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseDialogFragment;

import app.documentlist.AddLinkDialogInjector;

import eu0.g_2;

/**
 * Base for the dialog fragment: it builds its component holder lazily, wraps the host context
 * once, and injects fields once on attach.
 */
abstract class Hilt_AddLinkDialogFragment extends BaseDialogFragment implements gu0.b_2 {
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
        // Fails if a second attach brings a different activity than the one already wrapped,
        // because the wrapped context would point at the old host.
        gu0.c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // Wraps the attached context once; later attaches reuse it, which the check in
            // onAttach(Activity) relies on.
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextInjectable = au0.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    public final g_2 componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads from each creating a holder.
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
        // The flag is set before injecting, so a second onAttach call never injects twice.
        if (!this.injected) {
            this.injected = true;
            ((AddLinkDialogInjector) g()).inject((AddLinkDialogFragment) gu0.d_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless the attached context was found injectable, which
        // keeps callers from seeing a wrapper with no host.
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
        // Inflated views get the component-aware context so their own injection can find it.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }
}
