/*
 * Base for ManageShortcutsActivity that connects it to Hilt on top of BaseComponentActivity. A
 * context-available listener added in the constructor calls inject(), which treats
 * generatedComponent() as a ShortcutActivityInjector and injects the activity once. One lazily
 * created ActivityComponentManager supplies both the component and the SavedStateHandleHolder.
 * onCreate takes the holder after super.onCreate and onDestroy clears it. The default ViewModel
 * factory is Hilt's activity factory wrapped around the superclass factory.
 */
package com.calvinor.android.features.shortcut;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import shortcut.ui.ShortcutActivityInjector;

public abstract class Hilt_ManageShortcutsActivity extends BaseComponentActivity implements GeneratedComponentManager {
    /**
     * volatile publishes the manager to threads that read it without entering the lock in
     * getComponentManager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    private boolean injected;
    private SavedStateHandleHolder savedStateHolder;

    /**
     * Package-private constructor: the subclass must be in this package. The listener is added
     * before any context is attached, so inject() runs when one arrives.
     */
    Hilt_ManageShortcutsActivity() {
        componentManagerLock = new Object();
        injected = false;
        registerContextListener();
    }

    private void registerContextListener() {
        // Injection runs as soon as a context becomes available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ManageShortcutsActivity.this.inject();
            }
        });
    }

    private void initSavedStateHolder() {
        // The holder is only fetched when the application is a GeneratedComponentManager;
        // otherwise the field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder activityComponentHolderB = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHolder = activityComponentHolderB;
            // An invalid holder is given the default ViewModel creation extras; a valid one is
            // left as it is.
            if (activityComponentHolderB.isInvalid()) {
                this.savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked null check keeps later calls cheap; the locked re-check prevents a second
        // manager when two threads arrive together.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Set before injecting, so only the first context-available callback performs injection.
        if (!this.injected) {
            this.injected = true;
            ((ShortcutActivityInjector) generatedComponent()).inject((ManageShortcutsActivity) UnsafeCasts.unsafeCast(this));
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never stored a holder, in which case nothing is cleared.
        SavedStateHandleHolder activityComponentHolder = this.savedStateHolder;
        if (activityComponentHolder != null) {
            activityComponentHolder.clear();
        }
    }
}
