/*
 * Hooks SaveContentCommentActivity into Hilt dependency injection. The constructor registers a
 * context-available listener whose callback calls inject(), which casts the activity component to
 * SaveContentCommentActivityInjector and injects this activity once. One lazily created
 * ActivityComponentManager backs inject, generatedComponent and onCreate. In onCreate its
 * saved-state handle holder receives the default view-model creation extras, and onDestroy clears
 * that holder.
 */
package com.calvinor.android.features.contentlegacy;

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

import app.features.legacy.SaveContentCommentActivityInjector;

abstract class SaveContentCommentBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Set in onCreate only when the Application implements GeneratedComponentManager; otherwise it
     * stays null, which is why onDestroy checks it before clearing.
     */
    private SavedStateHandleHolder contentCommentComponentManager;
    /**
     * volatile so that a thread taking the unlocked fast path in getActivityComponent sees a fully
     * constructed manager.
     */
    private volatile ActivityComponentManager activityComponent;
    private final Object componentLock = new Object();
    private boolean injected = false;

    SaveContentCommentBaseActivity() {
        // Registered at construction so injection runs as soon as the activity has a context,
        // without subclasses having to call inject themselves.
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
            // Extras are handed over only while the holder reports itself invalid.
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
        // Hilt's activity factory wraps the superclass default factory, so view models can be
        // built through the component with the default one as the delegate.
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
            // The second null check inside the lock stops two racing threads from each building a
            // manager, and once the field is set later calls skip the lock.
            synchronized (componentLock) {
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
        // The flag is raised before injecting, so repeated context callbacks or re-entrant calls
        // inject at most once.
        if (!injected) {
            injected = true;
            ((SaveContentCommentActivityInjector) generatedComponent()).inject(
                UnsafeCasts.<SaveContentCommentActivity>unsafeCast(this)
            );
        }
    }
}
