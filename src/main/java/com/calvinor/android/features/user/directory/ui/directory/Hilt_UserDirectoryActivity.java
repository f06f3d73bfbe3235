/*
 * Hooks UserDirectoryActivity into Hilt. A listener registered at construction injects the
 * activity once, when its context becomes available, through a component taken from a lazily
 * created, cached ActivityComponentManager. After onCreate, the manager's SavedStateHandleHolder
 * is kept, given ViewModel creation extras when it lacks valid ones, and cleared in onDestroy. The
 * default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.calvinor.android.features.user.directory.ui.directory;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;

import directoryinjection.ActivityInjector;

public abstract class Hilt_UserDirectoryActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager cachedComponentManager;
    /**
     * Null unless the application is a GeneratedComponentManager, hence the null check before
     * clear in onDestroy.
     */
    private SavedStateHandleHolder pendingHolder;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Protected because UserDirectoryActivity sits in a different package. Adding the listener
     * here makes injection happen during creation, ahead of setupHiltState.
     */
    protected Hilt_UserDirectoryActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void setupHiltState() {
        if (getApplication() instanceof GeneratedComponentManager) {
            pendingHolder = getComponentManager().getSavedStateHandleHolder();
            // Extras are supplied only when the holder has no valid ones yet.
            if (pendingHolder.isInvalid()) {
                pendingHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHiltState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingHolder != null) {
            pendingHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                // The repeated null check under the lock keeps two racing threads from each
                // creating a manager.
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // Set before injecting, so repeated or re-entrant calls inject only once.
            injected = true;
            ((ActivityInjector) generatedComponent())
                    .inject((UserDirectoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
