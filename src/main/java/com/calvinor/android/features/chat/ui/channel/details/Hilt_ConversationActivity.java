/*
 * Lets ConversationActivity receive Hilt member injection and Hilt view model creation; it must
 * subclass this class inside the same package because the constructor is package-private. A
 * context-available callback registered in the constructor calls inject(), which takes the
 * component from the lazily built ActivityComponentManager. After super.onCreate, injectIfNeeded
 * keeps the manager's SavedStateHandleHolder so that onDestroy can clear it.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import conversation.ConversationActivity_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ConversationActivity extends BaseComponentActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector runs, so extra context-available callbacks never inject twice.
     */
    private boolean injected = false;
    /**
     * Null unless injectIfNeeded ran under an application implementing GeneratedComponentManager,
     * which is why onDestroy checks it first.
     */
    private SavedStateHandleHolder savedComponentHolder;

    Hilt_ConversationActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ConversationActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.savedComponentHolder = holder;
            // Only an invalid holder receives the activity's default view model creation extras; a
            // valid holder is left as the manager returned it.
            if (holder.isInvalid()) {
                this.savedComponentHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    // Lazily creates the component manager once, guarded by double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Called at most once per instance, from componentManager(); overriding it swaps the manager
     * behind generatedComponent().
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The unchecked cast holds only if this object really is a ConversationActivity, and the
     * component must implement ConversationActivity_GeneratedInjector.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ConversationActivity_GeneratedInjector) generatedComponent()).inject((ConversationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.savedComponentHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
