/*
 * Injects EnrollmentDetailsActivity through Hilt from an activity-scoped component. The
 * constructor's context listener calls injectIfNeeded, which gets the component via
 * generatedComponent from the lazily created manager. onCreate fetches the saved-state holder from
 * that manager, and onDestroy releases it.
 */
package com.calvinor.android.features.journeys.screen.enrollmentDetails;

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

import enrollmentdetails.EnrollmentDetailsActivityInjector;

public abstract class Hilt_EnrollmentDetailsActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile because getComponentManager reads it outside the lock and must see a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    Hilt_EnrollmentDetailsActivity() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        this.registerOnContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerOnContextAvailableListener() {
        Hilt_EnrollmentDetailsActivity.this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_EnrollmentDetailsActivity.this.injectIfNeeded();
            }
        });
    }

    private void initSavedStateHandles() {
        // The holder is taken only when the application implements GeneratedComponentManager;
        // otherwise it remains null and onDestroy skips clearing.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
            // Default view model creation extras are set only when the holder reports itself
            // invalid.
            if(this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: once the manager is set, callers skip the lock, and the inner
        // check stops a racing thread from building a second manager.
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
     * The cast to EnrollmentDetailsActivity throws ClassCastException if this instance is not one.
     */
    protected void injectIfNeeded() {
        if(!this.injected) {
            // The flag is set first, so a repeated call does not inject twice and a throwing
            // inject is not attempted again.
            this.injected = true;
            ((EnrollmentDetailsActivityInjector)this.generatedComponent()).inject(((EnrollmentDetailsActivity)UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is passed to Hilt's activity factory, whose result is used for
        // view models created without an explicit factory.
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
