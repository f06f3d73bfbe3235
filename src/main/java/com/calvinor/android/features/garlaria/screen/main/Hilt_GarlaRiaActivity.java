/*
 * Injects GarlaRiaActivity through Hilt from an activity-scoped component. A context listener set
 * up in the constructor calls injectIfNeeded, which reaches the component through
 * generatedComponent and the lazily built manager. onCreate takes the saved-state holder from that
 * same manager, and onDestroy clears it.
 */
package com.calvinor.android.features.garlaria.screen.main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import garlaria.GarlaRiaActivityInjector;

/**
 * Base class for GarlaRiaActivity that injects it once and builds its activity component
 * lazily on first use.
 */
public abstract class Hilt_GarlaRiaActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so a manager assigned under the lock is seen fully built by threads that read it
     * without the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    Hilt_GarlaRiaActivity() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        this.registerOnContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerOnContextAvailableListener() {
        Hilt_GarlaRiaActivity.this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_GarlaRiaActivity.this.injectIfNeeded();
            }
        });
    }

    private void initSavedStateHandles() {
        // When the application does not implement GeneratedComponentManager, the holder stays
        // null, which is why onDestroy checks for null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives the default view model creation extras.
            if(this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the inner check stops two threads that both saw null from
        // building two managers.
        if(this.componentManager == null) {
            synchronized(this.componentLock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The cast to GarlaRiaActivity throws ClassCastException if this instance is not one.
     */
    protected void injectIfNeeded() {
        if(!this.injected) {
            // The flag is set before inject runs, so repeated context events skip injection and a
            // failed inject is not retried.
            this.injected = true;
            (((GarlaRiaActivityInjector)this.generatedComponent())).inject(((GarlaRiaActivity)UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory is given the inherited factory and becomes the default for this
        // activity's view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initSavedStateHandles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }
    }
}
