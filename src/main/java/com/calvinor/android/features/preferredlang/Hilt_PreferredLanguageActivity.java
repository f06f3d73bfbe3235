package com.calvinor.android.features.preferredlang;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.a_2;
import eu0.h_2;

import gu0.b_2;
import gu0.d_2;

import app.preferredlang.PreferredLanguageActivityInjector;

/**
 * Base for the preferred-language screen: injects once, as soon as a context is available, ahead
 * of onCreate.
 */
public abstract class Hilt_PreferredLanguageActivity extends BaseActivity implements b_2 {
    private final Object componentLock = new Object();
    private volatile a_2 componentManager;
    private boolean injected = false;
    private h_2 viewModelHolder;

    /**
     * The listener is registered in the constructor so it is in place before the context becomes
     * available.
     */
    Hilt_PreferredLanguageActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                // May run more than once; inject() ignores every call after the first.
                Hilt_PreferredLanguageActivity.this.inject();
            }
        });
    }

    public final a_2 componentManager() {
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

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return du0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        // The holder is released only if onCreate set it; otherwise it stays null and nothing is
        // released.
        super.onDestroy();
        h_2 activityComponentHolder = this.viewModelHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.a();
        }
    }

    private void initViewModel() {
        // The holder exists only when the application itself implements b_2.
        if (getApplication() instanceof b_2) {
            h_2 holder = componentManager().b();
            this.viewModelHolder = holder;
            // Creation extras are passed on only when the holder reports, through b(), that it
            // needs them.
            if (holder.b()) {
                this.viewModelHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    protected void inject() {
        // Dependencies are injected only once per instance.
        if (!this.injected) {
            this.injected = true;
            ((PreferredLanguageActivityInjector) g()).inject((PreferredLanguageActivity) d_2.a(this));
        }
    }
}
