/*
 * Base for UserLikeListBottomSheetFragment that adds Hilt injection on top of
 * BaseBottomSheetDialogFragment. Attaching builds a ContextWrapper around the host context once
 * and then calls inject(). inject() casts generatedComponent() to
 * UserLikeListBottomSheetFragment_GeneratedInjector and injects the fragment a single time.
 * getContext returns the wrapper, and onGetLayoutInflater hands out an inflater whose context
 * carries this fragment. ViewModels come from Hilt's fragment factory, and the
 * FragmentComponentManager behind the component is built on first request under a lock.
 */
package com.calvinor.android.features.social.userlike.ui;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseBottomSheetDialogFragment;


public abstract class Hilt_UserLikeListBottomSheetFragment extends BaseBottomSheetDialogFragment implements GeneratedComponentManager {
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Created once by ensureContextWrapper and kept for the fragment's lifetime; getContext
     * returns it instead of the superclass context.
     */
    private ContextWrapper contextWrapper;
    private boolean fallbackContextAvailable;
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
        // The first attach has no wrapper yet and always passes. Any later attach must belong to
        // the activity the stored wrapper was built from, otherwise checkState fails.
        ContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment would be re-attached to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Recorded at the same moment as the wrapper, from the same context, and never updated
            // afterwards.
            this.fallbackContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no superclass context and the flag false (its initial value), this returns null.
        // With the flag true, the cached wrapper is returned even while detached.
        if (super.getContext() == null && !this.fallbackContextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The superclass's inflater is not changed; a clone bound to a new fragment-aware wrapper
        // is returned on every call.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking on the volatile field yields one manager per instance even under
        // concurrent first calls.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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

    protected void inject() {
        // Both onAttach overloads end here; the flag, set first, limits injection to one run.
        if (!this.injected) {
            this.injected = true;
            ((UserLikeListBottomSheetFragment_GeneratedInjector) generatedComponent()).injectUserLikeListBottomSheetFragment((UserLikeListBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
