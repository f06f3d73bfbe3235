/*
 * Base activity that wires Hilt dependency injection into the notification center activity. A
 * listener registered in the constructor calls inject, which takes the lazily created activity
 * component and passes the activity to NotificationCenterActivityInjector. The injected flag makes
 * this happen at most once. onCreate then links the component manager's SavedStateHandleHolder and
 * seeds it with default view model extras, and onDestroy clears it.
 * getDefaultViewModelProviderFactory wraps the superclass factory so that Hilt can supply view
 * models.
 */
package com.calvinor.android.features.notification.ui.center;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import notification.viewmodel.NotificationCenterActivityInjector;

public abstract class Hilt_NotificationCenterActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked locking in getComponentManager never exposes a half-built
     * manager to another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Set before injecting and never reset, so repeated context-available callbacks do not inject
     * twice.
     */
    private boolean injected = false;

    Hilt_NotificationCenterActivity() {
        registerInjectionListener();
    }

    /**
     * Runs injection as soon as the activity's context becomes available, during creation, rather
     * than in subclass code.
     */
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Skipped when the Application is not a Hilt-generated component manager, so
        // savedStateHandleHolder stays null and onDestroy does nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            final SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // Extras are set only while the holder is invalid, so a holder carried over from
            // earlier keeps its existing extras.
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
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    /**
     * Builds the manager on first use under a lock; the second null check stops two racing threads
     * from each creating one.
     */
    public final ActivityComponentManager getComponentManager() {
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
     * Creates the ActivityComponentManager; subclasses may override this.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Casts the generated component to the injector interface; the unchecked cast relies on this
     * class being the superclass of NotificationCenterActivity.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((NotificationCenterActivityInjector) generatedComponent())
                    .inject(UnsafeCasts.<NotificationCenterActivity>unsafeCast(this));
        }
    }
}
