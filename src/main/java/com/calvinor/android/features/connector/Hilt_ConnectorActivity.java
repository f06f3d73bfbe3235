/*
 * Connects ConnectorActivity to its Hilt activity component. The constructor registers a listener
 * that injects the activity once its context becomes available. After super.onCreate, the
 * saved-state holder is fetched from the component manager and given view-model creation extras if
 * it has none. onDestroy clears that holder. The component manager is created lazily, once, under
 * a lock.
 */
package com.calvinor.android.features.connector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import connector.ConnectorActivityInjector;

import com.calvinor.android.app.BaseComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ConnectorActivity extends BaseComponentActivity implements GeneratedComponentManager {
    /**
     * Assigned only when the application implements GeneratedComponentManager. Otherwise it stays
     * null and onDestroy skips clearing it.
     */
    private SavedStateHandleHolder viewModelHolder;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Ensures inject performs injection at most once per instance, however often the context
     * listener fires.
     */
    private boolean injected = false;

    Hilt_ConnectorActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {


            @Override
            public void onContextAvailable(Context context) {
                Hilt_ConnectorActivity.this.inject();
            }
        });
    }

    private void initViewModelHolder() {
        // Without an application-level component manager there is no holder to obtain, so this
        // step is skipped.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet. Filling them from the activity's
            // defaults lets view models be created from it.
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Re-checked under the lock so only one manager is ever created. The volatile
                // field makes it visible to threads that skipped the lock.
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
        if (!injected) {
            injected = true;
            ((ConnectorActivityInjector) generatedComponent())
                    .inject((ConnectorActivity) UnsafeCasts.unsafeCast(this));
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
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }
}
