/*
 * Wires WidgetContentListActivity into Hilt on top of WidgetBaseActivity. A listener registered by
 * the constructor calls inject() once a context exists, and inject() casts the activity component
 * to WidgetContentListActivityInjector and injects this instance a single time. The lazily built
 * ActivityComponentManager is shared by injection, generatedComponent and onCreate. onCreate
 * passes view-model creation extras to its saved-state handle holder, and onDestroy clears the
 * holder.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.features.legacy.WidgetContentListActivityInjector;

abstract class WidgetContentListActivityBase extends WidgetBaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Stays null unless onCreate ran with an Application that implements
     * GeneratedComponentManager, hence the null check in onDestroy.
     */
    private SavedStateHandleHolder contentCommentComponentManager;
    /**
     * volatile makes the lock-free read in getActivityComponent safe to publish a manager built on
     * another thread.
     */
    private volatile ActivityComponentManager activityComponent;
    private final Object componentLock = new Object();
    private boolean injected = false;

    WidgetContentListActivityBase() {
        // Doing this in the constructor means injection follows automatically when the context
        // becomes available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initInjection() {
        if (getApplication() instanceof GeneratedComponentManager) {
            contentCommentComponentManager = getActivityComponent().getSavedStateHandleHolder();
            // Creation extras are set only when the holder says it is invalid.
            if (contentCommentComponentManager.isInvalid()) {
                contentCommentComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes default view-model creation through Hilt's activity factory, with the superclass
        // factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInjection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentCommentComponentManager != null) {
            contentCommentComponentManager.clear();
        }
    }

    public final ActivityComponentManager getActivityComponent() {
        if (activityComponent == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so concurrent callers end up with one shared manager.
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    protected ActivityComponentManager createActivityComponent() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Set before injecting, so a second context callback or re-entrant call does nothing.
        if (!injected) {
            injected = true;
            ((WidgetContentListActivityInjector) generatedComponent()).inject(
                UnsafeCasts.<WidgetContentListActivity>unsafeCast(this)
            );
        }
    }
}
