/*
 * Connects CommunityListActivity to its Hilt activity component. The constructor registers a
 * listener, so injection runs once the host reports its context available. After super.onCreate,
 * the activity fetches the saved-state holder from its component manager and supplies view-model
 * creation extras when the holder lacks them. onDestroy clears that holder. The component manager
 * is created lazily, once, behind a lock.
 */
package com.calvinor.android.features.community.ui.list;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import community.CommunityListActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CommunityListActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Set only when the application implements GeneratedComponentManager. Otherwise it stays null
     * and onDestroy skips clearing it.
     */
    private SavedStateHandleHolder viewModelHolder;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Limits inject to a single run per instance, in case the context listener fires more than
     * once.
     */
    private boolean injected = false;

    Hilt_CommunityListActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {


            @Override
            public void onContextAvailable(Context context) {
                Hilt_CommunityListActivity.this.inject();
            }
        });
    }

    private void initViewModelHolder() {
        // Without an application-level component manager there is no holder to fetch, so this step
        // is skipped.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet. The activity's default extras are
            // supplied so view models can be built from them.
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
                // Re-checked under the lock so concurrent first callers create only one manager.
                // The volatile field makes it visible to the others.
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
            ((CommunityListActivityInjector) generatedComponent())
                    .inject((CommunityListActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
