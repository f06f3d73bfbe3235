/*
 * Provides Hilt member injection and Hilt view model creation for ChatChannelListActivity, which
 * must sit in this package to call the package-private constructor. The constructor registers a
 * context-available callback that runs inject(), and inject() pulls the component from an
 * ActivityComponentManager created on first use. onCreate then stores the manager's
 * SavedStateHandleHolder, which onDestroy clears after super.onDestroy.
 */
package com.calvinor.android.features.chat.ui.channel.list;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import channellist.ChatChannelListActivity_GeneratedInjector;

import com.calvinor.android.app.BaseComponentActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ChatChannelListActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Flipped before injection so that a second context-available callback finds it set and does
     * nothing.
     */
    private boolean injected = false;
    /**
     * Remains null when the application is not a GeneratedComponentManager, so onDestroy must
     * check it before clearing.
     */
    private SavedStateHandleHolder savedComponentHolder;

    Hilt_ChatChannelListActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ChatChannelListActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.savedComponentHolder = holder;
            // The activity's default creation extras are handed over only when the holder reports
            // itself invalid.
            if (holder.isInvalid()) {
                this.savedComponentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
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
     * componentManager() calls this hook once per instance; a subclass may override it to supply a
     * different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * unsafeCast performs no check, so this works only when the instance is a
     * ChatChannelListActivity whose component implements
     * ChatChannelListActivity_GeneratedInjector.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ChatChannelListActivity_GeneratedInjector) generatedComponent()).inject((ChatChannelListActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory becomes the delegate of Hilt's activity factory.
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
}
