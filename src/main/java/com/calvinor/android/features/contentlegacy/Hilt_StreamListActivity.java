/*
 * Injects StreamListActivity through an ActivityComponentManager that is built lazily and shared
 * by every component lookup. The constructor registers a context-available listener, so injection
 * happens during super.onCreate, before subclass code in onCreate uses injected fields. Once
 * super.onCreate returns, the saved-state holder is fetched and seeded with the default creation
 * extras if it is invalid; onDestroy clears it again. The view-model factory is wrapped so that
 * view models receive dependencies from the component.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.features.legacy.StreamListActivityInjector;

public abstract class Hilt_StreamListActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Remains null when the application is not a GeneratedComponentManager, so onDestroy
     * null-checks it before clearing.
     */
    private SavedStateHandleHolder viewModelHolder;
	
	/**
	 * Volatile so that threads reading it outside the lock in getComponentManager see a fully
	 * constructed manager.
	 */
	private volatile ActivityComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	Hilt_StreamListActivity() {
		addInjectionListener();
	}

	private void addInjectionListener() {
		addOnContextAvailableListener(
				new OnContextAvailableListener() {
					@Override
					public void onContextAvailable(Context context) {
						inject();
					}
				});
	}

	// Hands the creation extras to the saved state holder when it has none yet
	private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = getComponentManager().getSavedStateHandleHolder();
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		injectIfNeeded();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }

	/**
	 * Double-checked locking: the first check avoids locking once the manager exists, and the
	 * second stops two threads from each creating one.
	 */
	public final ActivityComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized(componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	protected void inject() {
		if (!injected) {
			// Flag set first, so repeat calls from the listener or from subclasses become no-ops.
			injected = true;
			((StreamListActivityInjector) this.generatedComponent())
					.inject((StreamListActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
