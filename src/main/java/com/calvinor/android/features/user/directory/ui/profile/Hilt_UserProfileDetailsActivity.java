package com.calvinor.android.features.user.directory.ui.profile;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import profileinjection.ActivityInjector;

/**
 * Base activity that injects the subclass once, as soon as a context becomes available, before
 * subclass code in onCreate runs.
 */
public abstract class Hilt_UserProfileDetailsActivity extends BaseActivity implements gu0.b_2 {
    private volatile eu0.a_2 cachedComponentManager;
    private h_2 pendingHolder;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_UserProfileDetailsActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void setupHiltState() {
        if (getApplication() instanceof gu0.b_2) {
            // Only runs when the application itself is a component holder; otherwise pendingHolder
            // stays null and onDestroy skips it.
            pendingHolder = getComponentManager().b();
            if (pendingHolder.b()) {
                pendingHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHiltState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pendingHolder is null when the application check in setupHiltState failed.
        if (pendingHolder != null) {
            pendingHolder.a();
        }
    }

    /**
     * Double-checked locking: the volatile field makes the single created manager visible to every
     * thread.
     */
    public final eu0.a_2 getComponentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected eu0.a_2 createComponentManager() {
        return new eu0.a_2(this);
    }

    protected void injectActivity() {
        // Guards against a second injection if the context listener fires again; the flag is set
        // before inject so re-entry is a no-op.
        if (!injected) {
            injected = true;
            ((ActivityInjector) g())
                    .inject((UserProfileDetailsActivity) gu0.d_2.a(this));
        }
    }
}
