/*
 * Connects this fragment to Hilt. Attaching builds a fragment-bound ContextWrapper and injects
 * members once via the fragment component. getContext and onGetLayoutInflater expose that bound
 * context instead of the host's raw one, and Hilt's factory wraps the default view-model factory.
 * The component manager is created lazily, once per instance.
 */
package com.calvinor.android.features.video.screen.gallery;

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

import video.VideoFragmentInjector;

public abstract class Hilt_VideoGalleryFragment extends BaseFragment implements GeneratedComponentManager {
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper hiltContext;
    private boolean hasRetainedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads can run for one attach, because androidx's Context version calls
        // the Activity version when hosted by an activity.
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = hiltContext;
        // A second attach must reach the same activity through the existing wrapper; a different
        // activity makes this check fail with the given message.
        Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (hiltContext == null) {
            // Uses super.getContext(), since this class's getContext would recurse back into
            // ensureContext.
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasRetainedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Detached with the fix enabled gives null. With the fix disabled, the first wrapper is
        // returned even after detach.
        if (super.getContext() == null && !hasRetainedContext) {
            return null;
        }
        ensureContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(bundle);
        // Cloning over a fragment-bound wrapper means views inflated by this fragment get a
        // context tied to it.
        return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking on a volatile field ensures a single manager per instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag keeps the two onAttach paths from injecting twice.
        if (!injected) {
            injected = true;
            ((VideoFragmentInjector) generatedComponent()).injectVideoGalleryFragment(
                UnsafeCasts.unsafeCast(this)
            );
        }
    }
}
