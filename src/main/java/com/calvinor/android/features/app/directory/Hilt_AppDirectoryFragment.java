package com.calvinor.android.features.app.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import directory.ChatChannelGroupSettingsViewModel;

import au0.a_2;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import gu0.b_2;
import gu0.c_2;
import gu0.d_2;

public abstract class Hilt_AppDirectoryFragment extends BaseFragment implements b_2 {
    private ContextWrapper componentContext;
    private boolean hasPendingContext;
    private volatile g_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context initialisation has to come before inject(), which depends on the wrapped
        // component context.
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A fragment must not be attached again to a different activity.
        c_2.d(
                componentContext == null ||
                        g_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initContext();
        inject();
    }

    /**
     * Only the first attach builds the wrapper; hasPendingContext captures whether a context was
     * pending at that moment.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = g_2.b(super.getContext(), this);
            hasPendingContext = a_2.a(super.getContext());
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        // With no host and no pending context, callers see null, just as with a plain fragment.
        if (super.getContext() == null && !hasPendingContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so ViewModels come from the component.
        return du0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the component context so views can resolve injected dependencies.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }

    public final g_2 getComponentManager() {
        // Double-checked locking on the volatile field yields exactly one manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #getComponentManager()}.
     */
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a repeat onAttach or a throwing injection never
        // injects again.
        if (!injected) {
            injected = true;
            ((ChatChannelGroupSettingsViewModel) g()).injectAppDirectoryFragment(((AppDirectoryFragment) d_2.a(this)));
        }
    }
}
