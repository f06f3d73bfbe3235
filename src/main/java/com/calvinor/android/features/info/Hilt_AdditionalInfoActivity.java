/*
 * Injects AdditionalInfoActivity through Hilt from an activity-scoped component. Injection starts
 * from a context listener registered in the constructor and goes through generatedComponent and
 * the lazily created manager. onCreate later pulls the saved-state holder from that manager, and
 * onDestroy clears it.
 */
package com.calvinor.android.features.info;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import info.AdditionalInfoActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AdditionalInfoActivity extends BaseActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * getComponentManager reads this without locking, so it must be volatile for a manager set
     * under the lock to be seen fully built.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    Hilt_AdditionalInfoActivity() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        this.registerOnContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerOnContextAvailableListener() {
        Hilt_AdditionalInfoActivity.this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AdditionalInfoActivity.this.injectIfNeeded();
            }
        });
    }

    private void initSavedStateHandles() {
        // The holder is only set up when the application implements GeneratedComponentManager;
        // otherwise it stays null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
            // An invalid holder gets the activity's default view model creation extras; a valid
            // one is left as it is.
            if(this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
        // Clearing follows super.onDestroy and is skipped when no holder was set up.
        if(this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if(this.componentManager == null) {
            // The second null check inside the lock keeps concurrent first calls from creating
            // separate managers.
            synchronized(this.componentLock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable; getComponentManager keeps the first manager this returns.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        // The flag is raised before injectActivity runs, so injection happens once even if
        // injectIfNeeded is called again, and it is not retried after a failure.
        if(!this.injected) {
            this.injected = true;
            ((AdditionalInfoActivityInjector)this.generatedComponent()).injectActivity(((AdditionalInfoActivity)UnsafeCasts.unsafeCast(this)));
        }
    }
}
