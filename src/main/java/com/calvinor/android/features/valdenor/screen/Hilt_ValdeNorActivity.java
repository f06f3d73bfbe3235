/*
 * Holds the Hilt component manager for ValdeNorActivity and the saved-state holder that its
 * ViewModels depend on. inject pulls the ValdeNorActivityComponent from a lazily created
 * ActivityComponentManager. Once the base onCreate returns, the same manager supplies a
 * SavedStateHandleHolder, which is given creation extras if it is invalid and is cleared in
 * onDestroy. The listener set up in the constructor is what triggers inject.
 */
package com.calvinor.android.features.valdenor.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import valdenor.ValdeNorActivityComponent;

/**
 * Base activity that injects ValdeNorActivity as soon as a context is available, before
 * onCreate runs.
 */
public abstract class Hilt_ValdeNorActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject so only the first call reaches the component.
     */
    private boolean injected = false;
    /**
     * Assigned in onCreate only when the Application hosts components; onDestroy clears it if it
     * is set.
     */
    private SavedStateHandleHolder viewModelLifecycle;

    Hilt_ValdeNorActivity() {
        // Registering here puts the listener in place before the base onCreate dispatches context
        // availability.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ValdeNorActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // With an Application that is not a component manager, the holder is skipped and the field
        // stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.viewModelLifecycle = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder receives the activity's default ViewModel creation extras; a valid
            // one keeps what it has.
            if (this.viewModelLifecycle.isInvalid()) {
                this.viewModelLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The outer check avoids locking once the manager exists, and the inner check under
        // componentLock stops a second creation.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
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
        // The flag is set before the component call, so a nested call made during injection does
        // nothing.
        if (!this.injected) {
            this.injected = true;
            ((ValdeNorActivityComponent) generatedComponent()).inject((ValdeNorActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the base factory to produce the factory for this activity's ViewModels.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Follows super.onCreate, so fields have already been injected by the context listener.
        injectIfNeeded();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.viewModelLifecycle;
        // Null when no holder was fetched in onCreate, so clearing is skipped.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
