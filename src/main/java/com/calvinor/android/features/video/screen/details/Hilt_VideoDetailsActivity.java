/*
 * Connects this activity to Hilt. A constructor-registered listener injects members once, through
 * the activity component, as soon as the context is available. onCreate then keeps the component
 * manager's SavedStateHandleHolder, which onDestroy clears. A single lazily created component
 * manager is shared by generatedComponent, inject and the holder lookup.
 */
package com.calvinor.android.features.video.screen.details;

import android.app.Application;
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

import app.video.details.VideoDetailsInjector;

public abstract class Hilt_VideoDetailsActivity extends BaseActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder viewModelHolder;
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_VideoDetailsActivity() {
        // The listener must exist before ComponentActivity.onCreate dispatches context-available
        // callbacks, which is why it is added during construction.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Performs no injection. When the application is a GeneratedComponentManager it records the
     * holder; otherwise viewModelHolder remains null.
     */
    private void injectIfNeeded() {
        Application app = getApplication();
        if (app instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder =
                getComponentManager().getSavedStateHandleHolder();
            this.viewModelHolder = holder;
            // An invalid holder still needs the creation extras of this activity.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed to Hilt's factory so it can still build view models Hilt
        // does not supply.
        return DefaultViewModelFactories.getActivityFactory(this,
            super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set when injectIfNeeded found a Hilt-enabled application.
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field publishes the manager, and the re-check
        // inside the lock means only one thread creates it.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void inject() {
        // The flag makes this idempotent; later calls do nothing.
        if (!injected) {
            injected = true;
            ((VideoDetailsInjector) generatedComponent()).inject(
                UnsafeCasts.unsafeCast(this)
            );
        }
    }
}
