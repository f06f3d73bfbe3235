package com.calvinor.android.features.app.directory;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import directory.AccountLocalDataSource;

import eu0.h_2;

public abstract class Hilt_AppDirectoryActivity extends BaseActivity implements gu0.b_2 {
    private h_2 savedStateHandleHolder;
    private volatile eu0.a_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_AppDirectoryActivity() {
        super();
        // Registered in the constructor so injection runs when the context becomes available,
        // before onCreate logic that may use injected fields.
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
        // Only when the application implements gu0.b_2; the holder is kept so onDestroy can
        // release it.
        if (getApplication() instanceof gu0.b_2
                && (savedStateHandleHolder = getComponentManager().b()).b()) {
            savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels can be built from the component.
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
        // Null when initSavedStateHandles skipped setup, as when the application is not gu0.b_2.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    public final eu0.a_2 getComponentManager() {
        // Double-checked locking on the volatile field creates at most one manager even under
        // concurrent calls.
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
        // The flag is set before injecting and is not thread-safe, so a throw during injection is
        // not retried; it is only called on the main thread.
        if (!injected) {
            injected = true;
            ((AccountLocalDataSource) g()).injectAppDirectoryActivity(((AppDirectoryActivity) gu0.d_2.a(this)));
        }
    }
}
