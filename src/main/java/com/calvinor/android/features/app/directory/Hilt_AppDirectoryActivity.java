/*
 * Base activity that wires Hilt injection into AppDirectoryActivity. The constructor registers a
 * context-available listener that calls inject. inject casts generatedComponent to
 * AppDirectoryActivityInjector and fills the subclass's members once. The activity component comes
 * from an ActivityComponentManager that is created lazily under a lock. onCreate gives the
 * saved-state holder the default view-model creation extras and onDestroy clears that holder,
 * while view models come from Hilt's activity factory, which wraps the default one.
 */
package com.calvinor.android.features.app.directory;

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

import app.directory6.AppDirectoryActivityInjector;

public abstract class Hilt_AppDirectoryActivity extends BaseActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_AppDirectoryActivity() {
        super();
        // Registering in the constructor puts the listener in place before any context becomes
        // available to the activity.
        this.registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandles() {
        // Only when the application implements GeneratedComponentManager; the holder is kept so onDestroy can
        // release it.
        if (getApplication() instanceof GeneratedComponentManager
                && (savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed in so that view models Hilt does not supply still come
        // from it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initSavedStateHandles skipped setup, as when the application is not GeneratedComponentManager.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check stops two racing threads from both creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #getComponentManager()}.
     */
    protected ActivityComponentManager createComponentManager() {
        // Called at most once per instance, because getComponentManager caches the first result.
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated callback never injects twice and a
            // failed injection is not retried.
            injected = true;
            ((AppDirectoryActivityInjector) generatedComponent()).inject(((AppDirectoryActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
