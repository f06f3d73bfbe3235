package com.calvinor.android.features.authentication;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import app.auth.inject.AuthenticatorActivityInjector;

/**
 * Base for the activity: it injects when a context becomes available and keeps a view-model
 * component holder for the activity's lifetime.
 */
public abstract class Hilt_AuthenticatorActivity extends BaseActivity implements gu0.b_2 {
    private volatile eu0.a_2 cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private h_2 viewModelComponentHolder;

    Hilt_AuthenticatorActivity() {
        // The listener is registered in the constructor so injection happens before onCreate runs.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                Hilt_AuthenticatorActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // The holder is only set up when the application is a component host; otherwise it stays
        // null and onDestroy skips it.
        if (getApplication() instanceof gu0.b_2) {
            this.viewModelComponentHolder = componentManager().b();
            // Creation extras are handed over only when the holder asks for them.
            if (this.viewModelComponentHolder.b()) {
                this.viewModelComponentHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    public final eu0.a_2 componentManager() {
        // Double-checked locking: the volatile field makes a holder published by one thread
        // visible to others without taking the lock.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected eu0.a_2 createComponentManager() {
        return new eu0.a_2(this);
    }

    protected void inject() {
        // The flag stops repeated context callbacks from injecting more than once.
        if (!this.injected) {
            this.injected = true;
            ((AuthenticatorActivityInjector) g()).inject((AuthenticatorActivity) gu0.d_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local copy so that null is checked and the call is made on the same reference.
        h_2 activityComponentHolder = this.viewModelComponentHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.a();
        }
    }
}
