/*
 * Supplies Hilt member injection and Hilt view model creation to SearchChannelActivity, which
 * extends this class from within the same package since the constructor is package-private. The
 * constructor registers a context-available callback that calls inject(); the component comes from
 * an ActivityComponentManager built on first request. After super.onCreate, injectIfNeeded saves
 * the manager's SavedStateHandleHolder for onDestroy to clear.
 */
package com.calvinor.android.features.chat.ui.channel.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.search2.SearchChannelActivityInjector;

import com.calvinor.android.app.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SearchChannelActivity extends BaseActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set ahead of the injector call, so a repeated context-available callback skips injection.
     */
    private boolean injected = false;
    /**
     * Null whenever the application is not a GeneratedComponentManager, hence the null check in
     * onDestroy.
     */
    private SavedStateHandleHolder savedComponentHolder;

    Hilt_SearchChannelActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SearchChannelActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.savedComponentHolder = holder;
            // Only an invalid holder receives the activity's default view model creation extras.
            if (holder.isInvalid()) {
                this.savedComponentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.savedComponentHolder;
        if (holder != null) {
            holder.clear();
        }
    }

    // Lazily creates the component manager once, guarded by double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Runs at most once per instance through componentManager(); an override replaces the manager
     * that generatedComponent() reads.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The unchecked cast requires this instance to be a SearchChannelActivity and the component to
     * implement SearchChannelActivityInjector.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SearchChannelActivityInjector) generatedComponent()).inject((SearchChannelActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
