/*
 * Sets up Hilt injection for WidgetUserListActivity. The constructor registers a context-available
 * listener that injects the activity once. onCreate then takes the SavedStateHandleHolder from a
 * lazily created ActivityComponentManager, and onDestroy clears it. The default ViewModel factory
 * is wrapped by Hilt's activity factory.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.features.legacy.WidgetUserListActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class WidgetUserListActivityBase extends WidgetBaseActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stays null unless the Application implements GeneratedComponentManager, which is why
     * onDestroy checks it before clearing.
     */
    private SavedStateHandleHolder retainedLifecycle;
    private boolean injected = false;

    WidgetUserListActivityBase() {
        super();
        setupContextListener();
    }

    /**
     * Registered in the constructor, so the listener exists before the activity's context becomes
     * available, which is when inject runs.
     */
    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(
                    @NonNull
                    Context context
            ) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Only a component-backed Application reaches this. When the holder reports itself
        // invalid, it is given the default ViewModel creation extras.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (retainedLifecycle.isInvalid()) {
                retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retainedLifecycle != null) {
            retainedLifecycle.clear();
        }
    }

    /**
     * Double-checked locking on componentLock keeps createComponentManager to at most one call,
     * even across threads. The volatile field publishes the result.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The injected flag lives here, so an override that does not call super never injects the
     * activity.
     */
    @CallSuper
    protected void inject() {
        if (!injected) {
            injected = true;
            ((WidgetUserListActivityInjector) generatedComponent()).inject(
                    UnsafeCasts.<WidgetUserListActivity>unsafeCast(this)
            );
        }
    }
}
