package com.calvinor.android.features.social.userlike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseBottomSheetDialogFragment;

import eu0.g_2;

import gu0.b_2;
import gu0.c_2;

import userlike.BaseQuery;

/**
 * Base for the bottom sheet; injection happens on attach, and the context it hands out is wrapped
 * so inflation goes through the component.
 */
public abstract class Hilt_UserLikeListBottomSheetFragment extends BaseBottomSheetDialogFragment implements b_2 {
    private volatile g_2 componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean fallbackContextAvailable;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads may run for one attach; the injected flag and the null check
        // keep the second call harmless.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment would be re-attached to a different activity.
        c_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * The wrapper is built once from the first attached context and is kept for the fragment's
     * lifetime.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.getContext(), this);
            this.fallbackContextAvailable = au0.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Before attach this returns null unless a fallback context was recorded when the wrapper was
     * built.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.fallbackContextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The inflater is cloned around the wrapped context, so views inflated here see the same
     * context as getContext.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflaterOnGetLayoutInflater.cloneInContext(g_2.c(layoutInflaterOnGetLayoutInflater, this));
    }

    /**
     * Double-checked locking: the volatile field makes the lazily created manager visible to every
     * thread, and the lock keeps creation to one instance.
     */
    public final g_2 getComponentManager() {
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
        // The flag is set before injecting, so a later attach never injects again.
        if (!this.injected) {
            this.injected = true;
            ((BaseQuery) g()).injectUserLikeListBottomSheetFragment((UserLikeListBottomSheetFragment) gu0.d_2.a(this));
        }
    }
}
