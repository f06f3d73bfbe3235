package com.calvinor.android.features.stream.screen.contentlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import streaminjection.FragmentInjector;

/**
 * Base fragment that wraps its context and injects the subclass once on first attach.
 */
public abstract class Hilt_StreamContentListFragment extends BaseFragment implements gu0.b_2 {
    private ContextWrapper contextWrapper;
    private volatile g_2 cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private boolean hasSuperContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A retained fragment re-attached to a different activity would keep a wrapper around the
        // old one, so this check fails instead.
        gu0.c_2.d(wrapper == null ||
                        g_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }

    private void initContextWrapper() {
        // The wrapper is built once; later attaches reuse it, which is why the check in
        // onAttach(Activity) compares against it.
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            hasSuperContext = au0.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        // Returns null only before the first attach; once hasSuperContext is recorded, the wrapper
        // keeps being returned.
        if (super.getContext() == null && !hasSuperContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto the fragment's component context so views inflated here see
        // the same component.
        return original.cloneInContext(
                g_2.c(original, this));
    }

    public final g_2 getComponentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectFragment() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((FragmentInjector) g()).inject((StreamContentListFragment) gu0.d_2.a(this));
        }
    }
}
