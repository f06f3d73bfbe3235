/*
 * Injects ContentDetailsActivityLegacy through an ActivityComponentManager that is created lazily
 * and then reused for every component lookup. The constructor registers a context-available
 * listener, so inject runs as soon as the activity has a context, during super.onCreate and before
 * subclass code in onCreate reads injected fields. After super.onCreate, the saved-state holder is
 * fetched and given the default creation extras if it has none, and onDestroy clears it. The
 * view-model factory is wrapped so that view models get their dependencies from the component.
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

import app.features.legacy.ContentDetailsActivityLegacyInjector;

public abstract class Hilt_ContentDetailsActivityLegacy extends BaseActivity implements GeneratedComponentManager {
    /**
     * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
     * checks it before clearing.
     */
    private SavedStateHandleHolder viewModelHolder;
	
	/**
	 * Volatile so that the double-checked lock in getComponentManager never hands out a half-built
	 * manager to another thread.
	 */
	private volatile ActivityComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	Hilt_ContentDetailsActivityLegacy() {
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
	 * The outer check skips the lock once the manager exists; the inner check stops two racing
	 * threads from each creating a manager.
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
			// Set before injecting, so any later call from the listener or from a subclass does
			// nothing.
			injected = true;
			((ContentDetailsActivityLegacyInjector) this.generatedComponent())
					.inject((ContentDetailsActivityLegacy) UnsafeCasts.unsafeCast(this));
		}
	}
}
