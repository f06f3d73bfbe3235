/*
 * Injects PostDetailsActivity through Hilt and manages the saved-state holder that its ViewModels
 * use. The constructor registers a context listener that calls inject. onCreate then fetches a
 * SavedStateHandleHolder from the same lazily built ActivityComponentManager, and onDestroy clears
 * it. The manager is created once and shared by injection, the holder lookup and
 * generatedComponent.
 */
package com.calvinor.android.features.post.ui.details;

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

import postdetails.PostDetailsActivityComponent;

public abstract class Hilt_PostDetailsActivity extends BaseComponentActivity implements GeneratedComponentManager {
    /**
     * volatile so the double-checked creation in getComponentManager is published safely across
     * threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps inject from running twice if the context listener fires more than once.
     */
    private boolean injected = false;
    /**
     * Stays null unless the Application is a component manager; onDestroy checks for null before
     * clearing it.
     */
    private SavedStateHandleHolder viewModelLifecycle;

    Hilt_PostDetailsActivity() {
        // Registering in the constructor puts the listener in place before the base onCreate
        // reports that a context is available, so injection runs before any code that follows
        // super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_PostDetailsActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // The holder only exists when the Application hosts the component tree; otherwise the
        // field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.viewModelLifecycle = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder is given this activity's default ViewModel creation extras, so
            // ViewModels built later get their inputs.
            if (this.viewModelLifecycle.isInvalid()) {
                this.viewModelLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The double-checked locking on componentLock means only one manager is ever assigned to
        // this field.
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
        // The flag is set before injecting, so a nested call made during injection does nothing.
        if (!this.injected) {
            this.injected = true;
            ((PostDetailsActivityComponent) generatedComponent()).inject((PostDetailsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt takes the base factory and returns the one used for this activity's ViewModels.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This runs after super.onCreate, by which point the context listener has already injected
        // fields.
        injectIfNeeded();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.viewModelLifecycle;
        // Null when injectIfNeeded found no component-hosting Application, so there is nothing to
        // clear.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
