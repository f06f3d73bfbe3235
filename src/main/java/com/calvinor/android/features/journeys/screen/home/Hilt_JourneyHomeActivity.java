/*
 * Injects JourneyHomeActivity through Hilt from an activity-scoped component. A context listener
 * added in the constructor calls injectIfNeeded, which obtains the component via
 * generatedComponent from the lazily built manager. onCreate takes the saved-state holder from
 * that manager, and onDestroy clears it.
 */
package com.calvinor.android.features.journeys.screen.home;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import app.journey2.JourneyHomeActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_JourneyHomeActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile because the unlocked read in getComponentManager must see a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    Hilt_JourneyHomeActivity() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        this.registerOnContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerOnContextAvailableListener() {
        Hilt_JourneyHomeActivity.this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_JourneyHomeActivity.this.injectIfNeeded();
            }
        });
    }

    private void initSavedStateHandles() {
        // The holder is set up only if the application implements GeneratedComponentManager;
        // otherwise it stays null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives this activity's default view model creation extras.
            if(this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked check skips the lock once the manager exists, and the locked recheck stops
        // two racing threads from building two managers.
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
     * The cast to JourneyHomeActivity throws ClassCastException if this instance is not one.
     */
    protected void injectIfNeeded() {
        // The flag is set before injecting, so repeated context events skip injection and a failed
        // inject is not retried.
        if(!this.injected) {
            this.injected = true;
            ((JourneyHomeActivityInjector)this.generatedComponent()).inject(((JourneyHomeActivity)UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the inherited factory and becomes this activity's default.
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
        // Clearing happens after super.onDestroy and only when initSavedStateHandles stored a
        // holder.
        if(this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }
    }
}
