/*
 * Base activity that wires Hilt injection into AppIntentActivity. A context-available listener
 * registered in the constructor calls inject. inject fills the subclass's members once from the
 * activity component, which getComponentManager creates lazily under a lock. After onCreate, the
 * saved-state holder receives the default view-model creation extras, and onDestroy clears it.
 * View models come from Hilt's activity factory, which wraps the default one.
 */
package com.calvinor.android.features.appintent;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;


public abstract class Hilt_AppIntentActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_AppIntentActivity() {
        super();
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
        // Skipped unless the application implements GeneratedComponentManager; the holder is retained and released
        // in onDestroy.
        if (getApplication() instanceof GeneratedComponentManager
                && (savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
            // Reached only for an invalid holder, but the assignment in the condition stores even
            // a valid holder in the field, so onDestroy clears it either way.
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two managers. The volatile field lets later calls skip the lock.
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
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so repeated callbacks inject only once and a
            // failed injection is not retried.
            injected = true;
            ((AppIntentActivity_GeneratedInjector) generatedComponent()).inject(((AppIntentActivity) UnsafeCasts.unsafeCast(this)));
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
        initSavedStateHandles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when the application is not a GeneratedComponentManager, because
        // initSavedStateHandles then never assigns the holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
