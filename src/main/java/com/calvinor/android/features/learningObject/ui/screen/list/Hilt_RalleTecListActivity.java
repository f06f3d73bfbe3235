/*
 * Makes the learning-object list activity injectable. The constructor registers a context listener
 * whose only job is to call inject. inject casts the component from componentManager to
 * RalleTecListActivityInjector and passes in the activity. Once super.onCreate returns, the
 * activity reads the saved-state holder from the same manager and keeps it for onDestroy to clear.
 * The manager is built at most once under a lock, and every component request shares it.
 */
package com.calvinor.android.features.learningObject.ui.screen.list;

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

import ralletec.ui.list.RalleTecListActivityInjector;

/**
 * Base for the learning-object list screen (as the catalogue list's, over BaseActivity, whose frame holds the
 * fragment container that the screen adds its list to): injects once, as soon as a context is available, ahead
 * of onCreate.
 */
public abstract class Hilt_RalleTecListActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * A final monitor, so all threads that build the manager lock on the same object.
     */
    private final Object componentLock = new Object();
    /**
     * Volatile, so a thread that skips the lock on a non-null read sees the manager fully built.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Keeps inject to one run per instance, however many times the listener fires.
     */
    private boolean injected = false;
    /**
     * Null until initViewModel finds a component-managing application; onDestroy relies on that
     * null check.
     */
    private SavedStateHandleHolder viewModelHolder;

    Hilt_RalleTecListActivity() {
        // Registered in the constructor, so the listener exists before onCreate makes the context
        // available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Goes through the outer instance, so a subclass's override of inject is the one
                // called.
                Hilt_RalleTecListActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking so the manager is created only once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        // A subclass may override this; componentManager calls it at most once per instance.
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one: view models that Hilt knows come from the
        // component, the rest from the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder is read only after super.onCreate, once the context exists and injection has
        // run.
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the clear when no holder was taken, as with an application that does not manage
        // components.
        SavedStateHandleHolder activityComponentHolder = this.viewModelHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.clear();
        }
    }

    private void initViewModel() {
        // The holder exists only when the application itself implements GeneratedComponentManager.
        if (getApplication() instanceof GeneratedComponentManager) {
            // The holder is kept in the field even when it is valid; only an invalid one is given
            // the activity's default creation extras.
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.viewModelHolder = holder;
            if (holder.isInvalid()) {
                this.viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    protected void inject() {
        // Dependencies are injected only once per instance.
        if (!this.injected) {
            // The flag is set before the injector call, so repeated context dispatches inject
            // once. The cast assumes the instance is a RalleTecListActivity.
            this.injected = true;
            ((RalleTecListActivityInjector) generatedComponent()).injectInto((RalleTecListActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
