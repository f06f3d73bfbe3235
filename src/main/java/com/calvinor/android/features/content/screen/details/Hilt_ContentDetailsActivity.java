/*
 * Connects ContentDetailsActivity to its Hilt activity component. A listener registered in the
 * constructor injects the activity once its context becomes available. After super.onCreate, the
 * activity takes the saved-state holder from its component manager and fills in view-model
 * creation extras when the holder lacks them. onDestroy clears that holder. The component manager
 * is created lazily and only once, guarded by a lock.
 */
package com.calvinor.android.features.content.screen.details;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import app.content3.ContentDetailsInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ContentDetailsActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Assigned only if the application implements GeneratedComponentManager. Otherwise it stays
     * null and onDestroy skips clearing it.
     */
    private SavedStateHandleHolder viewModelHolder;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Lets inject do its work only once per instance, even if the context listener fires
     * repeatedly.
     */
    private boolean injected = false;

    Hilt_ContentDetailsActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {


            @Override
            public void onContextAvailable(Context context) {
                Hilt_ContentDetailsActivity.this.inject();
            }
        });
    }

    private void initViewModelHolder() {
        // With no application-level component manager there is no holder to fetch, so nothing is
        // set up.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet. The activity's defaults are supplied
            // so view models can be built from it.
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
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

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Re-checked inside the lock so concurrent first callers create a single manager.
                // The volatile field publishes it to the rest.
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
            ((ContentDetailsInjector) generatedComponent())
                    .inject((ContentDetailsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
