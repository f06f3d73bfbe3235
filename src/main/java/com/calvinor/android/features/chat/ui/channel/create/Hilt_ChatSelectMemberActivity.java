package com.calvinor.android.features.chat.ui.channel.create;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import chatinjection.ChatSelectMemberActivityInjector;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import gu0.d_2;

public abstract class Hilt_ChatSelectMemberActivity extends BaseActivity implements gu0.b_2 {
    private volatile eu0.a_2 componentManager;
    private final Object componentManagerLock;
    private boolean injected;
    private h_2 viewModelHolder;

    Hilt_ChatSelectMemberActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered in the constructor so injection runs when the context becomes available,
        // which is before onCreate.
        registerInjection();
    }

    private void registerInjection() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                Hilt_ChatSelectMemberActivity.this.inject();
            }
        });
    }

    private void initViewModelHolder() {
        // The holder is set up only when the application itself implements b_2; otherwise
        // viewModelHolder stays null.
        if (getApplication() instanceof gu0.b_2) {
            eu0.a_2 componentManager = componentManager();
            this.viewModelHolder = componentManager.b();
            // Creation extras are passed to the holder only when b() is true.
            if (this.viewModelHolder.b()) {
                this.viewModelHolder.c(getDefaultViewModelCreationExtras());
            }
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        h_2 activityComponentHolder = this.viewModelHolder;
        // Null when onCreate never set up the holder, so teardown is skipped then.
        if (activityComponentHolder != null) {
            activityComponentHolder.a();
        }
    }

    public final eu0.a_2 componentManager() {
        if (this.componentManager == null) {
            // Double-checked creation: the volatile field plus the lock mean at most one component
            // manager is ever created.
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected eu0.a_2 createComponentManager() {
        return new eu0.a_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated context-available callback never
            // injects twice.
            this.injected = true;
            ((ChatSelectMemberActivityInjector) g()).inject((ChatSelectMemberActivity) d_2.a(this));
        }
    }
}
