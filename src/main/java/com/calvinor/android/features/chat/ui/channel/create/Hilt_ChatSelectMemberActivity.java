/*
 * Base class that injects ChatSelectMemberActivity through its generated component and manages the
 * SavedStateHandleHolder used for ViewModels. The constructor registers a context-available
 * listener that calls inject, so injection is tied to the context becoming available, not to
 * onCreate. A lazily created ActivityComponentManager backs both generatedComponent and the
 * holder. onCreate fetches the holder into viewModelHolder, and onDestroy clears it.
 */
package com.calvinor.android.features.chat.ui.channel.create;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import chatinjection.ChatSelectMemberActivityInjector;

import com.calvinor.android.app.BaseActivity;

public abstract class Hilt_ChatSelectMemberActivity extends BaseActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    private boolean injected;
    private SavedStateHandleHolder viewModelHolder;

    Hilt_ChatSelectMemberActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered during construction, so the listener is in place before any context-available
        // callback is dispatched.
        registerInjection();
    }

    private void registerInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ChatSelectMemberActivity.this.inject();
            }
        });
    }

    private void initViewModelHolder() {
        // The holder is set up only when the application itself implements GeneratedComponentManager; otherwise
        // viewModelHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Calling componentManager here creates the manager if this is its first use.
            ActivityComponentManager componentManager = componentManager();
            this.viewModelHolder = componentManager.getSavedStateHandleHolder();
            if (this.viewModelHolder.isInvalid()) {
                // Default creation extras are supplied only when the holder reports isInvalid; a
                // holder that is not invalid is left unchanged.
                this.viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewModelHolder stays null when initViewModelHolder skipped setup, so the null check
        // keeps onDestroy from failing in that case.
        SavedStateHandleHolder activityComponentHolder = this.viewModelHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.clear();
        }
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked with the volatile field and the lock, so concurrent callers still create
        // at most one manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // Set before the component call, so neither the listener nor any later caller can
            // inject twice.
            this.injected = true;
            ((ChatSelectMemberActivityInjector) generatedComponent()).inject((ChatSelectMemberActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
