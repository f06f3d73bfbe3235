/*
 * Connects AuthenticatorActivity to Hilt. A context-available listener registered in the
 * constructor injects fields through AuthenticatorActivityInjector. onCreate then fetches a
 * SavedStateHandleHolder from the lazily created component manager, and onDestroy clears that
 * holder. The default ViewModel factory is routed through Hilt as well.
 */
package com.calvinor.android.features.authentication;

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

import app.auth.inject.AuthenticatorActivityInjector;

public abstract class Hilt_AuthenticatorActivity extends BaseActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private SavedStateHandleHolder viewModelComponentHolder;

    /**
     * Registering in the constructor means the listener is in place before any lifecycle callback
     * delivers the context.
     */
    Hilt_AuthenticatorActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AuthenticatorActivity.this.inject();
            }
        });
    }

    /**
     * Skipped when the application isn't a GeneratedComponentManager, which leaves the holder
     * null. The holder gets creation extras only while it reports itself invalid.
     */
    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.viewModelComponentHolder = componentManager().getSavedStateHandleHolder();
            if (this.viewModelComponentHolder.isInvalid()) {
                this.viewModelComponentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // The volatile read avoids locking once the manager exists. The repeated check under the
        // lock keeps racing threads from building two managers.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Guarded by the flag, so further context-available events don't inject again.
        if (!this.injected) {
            this.injected = true;
            ((AuthenticatorActivityInjector) generatedComponent()).inject((AuthenticatorActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt and returns the factory Hilt gives back.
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
        // Null-checked because injectIfNeeded never sets the holder when the application isn't a
        // GeneratedComponentManager.
        SavedStateHandleHolder activityComponentHolder = this.viewModelComponentHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.clear();
        }
    }
}
