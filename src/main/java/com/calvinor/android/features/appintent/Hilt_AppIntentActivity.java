package com.calvinor.android.features.appintent;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseComponentActivity;

import eu0.h_2;

import intents.ArticleId;

public abstract class Hilt_AppIntentActivity extends BaseComponentActivity implements gu0.b_2 {
    private h_2 savedStateHandleHolder;
    private volatile eu0.a_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_AppIntentActivity() {
        super();
        // Injection runs from the context-available callback, ahead of onCreate.
        this.registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandles() {
        // Skipped unless the application implements gu0.b_2; the holder is retained and released
        // in onDestroy.
        if (getApplication() instanceof gu0.b_2
                && (savedStateHandleHolder = getComponentManager().b()).b()) {
            savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    public final eu0.a_2 getComponentManager() {
        // Double-checked locking on the volatile field means one manager per activity.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #getComponentManager()}.
     */
    protected eu0.a_2 createComponentManager() {
        return new eu0.a_2(this);
    }

    protected void inject() {
        // The flag is set first and there is no locking, so this relies on main-thread calls.
        if (!injected) {
            injected = true;
            ((ArticleId) g()).injectAppIntentActivity(((AppIntentActivity) gu0.d_2.a(this)));
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so ViewModels are built from the component.
        return du0.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if setup was skipped in onCreate.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }
}
