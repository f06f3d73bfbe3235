package com.calvinor.android.features.social.userreaction.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import eu0.h_2;

import reaction.ReactionListComponent;

/**
 * Base for the activity; the subclass gets its fields injected once, as soon as a context becomes
 * available.
 */
public abstract class Hilt_UserReactionListActivity extends BaseActivity implements gu0.b_2 {
    private volatile eu0.a_2 componentManager;
    private final Object componentManagerLock;
    private boolean injected;
    private h_2 savedStateHolder;

    /**
     * The listener is registered here so injection happens before any onCreate logic of the
     * subclass runs.
     */
    Hilt_UserReactionListActivity() {
        componentManagerLock = new Object();
        injected = false;
        registerContextListener();
    }

    private void registerContextListener() {
        // Injection runs as soon as a context becomes available.
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                Hilt_UserReactionListActivity.this.inject();
            }
        });
    }

    /**
     * Only runs when the application itself is a component holder; otherwise savedStateHolder
     * stays null and onDestroy skips cleanup.
     */
    private void initSavedStateHolder() {
        if (getApplication() instanceof gu0.b_2) {
            h_2 activityComponentHolderB = getComponentManager().b();
            this.savedStateHolder = activityComponentHolderB;
            // The creation extras are handed over only when the holder reports it still needs
            // them.
            if (activityComponentHolderB.b()) {
                this.savedStateHolder.c(getDefaultViewModelCreationExtras());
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        h_2 activityComponentHolder = this.savedStateHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.a();
        }
    }

    /**
     * Double-checked locking: the volatile field makes the lazily created manager visible to every
     * thread, and the lock keeps creation to one instance.
     */
    public final eu0.a_2 getComponentManager() {
        if (this.componentManager == null) {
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
        // The flag makes repeated calls a no-op, so the listener firing again never injects twice.
        if (!this.injected) {
            this.injected = true;
            ((ReactionListComponent) g()).injectUserReactionListActivity((UserReactionListActivity) gu0.d_2.a(this));
        }
    }
}
