/*
 * Provides Hilt injection for WidgetLinkListActivity over WidgetBaseActivity. The constructor's
 * context-available listener triggers inject(), which casts the activity component to
 * WidgetLinkListActivityInjector and injects this activity once. A single
 * ActivityComponentManager, created lazily with double-checked locking, backs injection,
 * generatedComponent and onCreate. In onCreate it supplies view-model creation extras to the
 * saved-state handle holder, which onDestroy clears.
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

import app.features.legacy.WidgetLinkListActivityInjector;

abstract class WidgetLinkListActivityBase extends WidgetBaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Assigned only when the Application is a GeneratedComponentManager, so it may be null when
     * onDestroy runs.
     */
    private SavedStateHandleHolder contentCommentComponentManager;
    /**
     * volatile lets getActivityComponent read the field without locking once it has been set.
     */
    private volatile ActivityComponentManager activityComponent;
    private final Object componentLock = new Object();
    private boolean injected = false;

    WidgetLinkListActivityBase() {
        // Injection is tied to context availability, so it happens without any explicit call from
        // subclasses.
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
            // Extras go to the holder only when it reports being invalid.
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
        // The superclass default factory becomes the delegate of Hilt's activity factory.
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
                // The second null check under the lock keeps concurrent first calls from creating
                // two managers.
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
        // The flag flips before the injector runs, so later calls return immediately.
        if (!injected) {
            injected = true;
            ((WidgetLinkListActivityInjector) generatedComponent()).inject(
                UnsafeCasts.<WidgetLinkListActivity>unsafeCast(this)
            );
        }
    }
}
