/*
 * Attaches a Hilt fragment component to this dialog and injects it as a
 * PostStatusSelectorDialogFragment; any other subclass fails that cast in inject. On attach, it
 * wraps the host context once and injects once. getContext and onGetLayoutInflater then hand out
 * component-backed contexts. getComponentManager creates its manager lazily under a lock, and the
 * view-model factory is routed through the component.
 */
package com.calvinor.android.features.post.ui.save;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.post4.PostStatusInjector;

/**
 * Base of the post status dialog that wires dependency injection into
 * PostStatusSelectorDialogFragment (written like the post type dialog's Hilt base);
 * the wrapped context is built once and reused.
 */
public abstract class BasePostStatusSelectorDialogFragment extends BaseDialogFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * volatile, so the unlocked first check in getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject, which both onAttach overloads call.
     */
    private boolean injected = false;
    private boolean isHiltContext;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // super.onAttach(Context) calls onAttach(Activity) when the host has an activity, so
        // initContext and inject run there first. The calls that follow here then find the wrapper
        // built and the flag set, and do nothing.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when a wrapper already exists for a different activity, for example when this
        // instance is attached to a recreated activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (this.componentContext == null) {
            // Built only on the first call; later attaches keep this wrapper and the flag read
            // beside it.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // After detach the base context is null. This then returns null unless the flag read at
        // first attach is true, in which case the kept wrapper is returned.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a component-backed context rather than the
        // plain host one.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    // Called at most once, since both checks see null only before the first
                    // assignment made under the lock.
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PostStatusInjector) generatedComponent()).inject((PostStatusSelectorDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
