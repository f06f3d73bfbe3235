/*
 * Injects ContentDetailsNativeFragment when it attaches, and makes its context and layout inflater
 * carry the fragment's component. On first attach, a context wrapper is built around the host
 * context and cached, and a flag read from that context decides how getContext behaves after
 * detach. Inject then runs once through a lazily created FragmentComponentManager. Reattaching to
 * a different activity fails a precondition. The view-model factory is wrapped so that view models
 * get their dependencies from the component.
 */
package com.calvinor.android.features.contentlegacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.app.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.features.legacy.ContentDetailsNativeFragmentInjector;

public abstract class Hilt_ContentDetailsNativeFragment extends BaseFragment
		implements GeneratedComponentManager {
	/**
	 * Built once on first attach and reused after that, so getContext keeps returning the same
	 * wrapper.
	 */
	private ContextWrapper componentContext;

	private boolean disableGetContextFix;

	private volatile FragmentComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		// The base Fragment's onAttach(Context) also calls the Activity overload, so inject runs
		// twice per attach and relies on the injected flag to act only once.
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrappedContext = componentContext;
		// A non-null wrapper means an earlier attach happened; it must belong to this same
		// activity, otherwise the cached wrapper would still point at the old one.
		Preconditions.checkState(
				wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		// Unless the fix is disabled, a detached fragment returns null, as the base Fragment does,
		// instead of returning the cached wrapper.
		if (super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	@Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated by this fragment get a context that wraps the fragment, so they can reach
		// its component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	public final FragmentComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized(componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	/**
	 * Guarded by injected, so the second call that comes from the nested onAttach does nothing.
	 */
	protected void inject() {
		if (!injected) {
			injected = true;
			((ContentDetailsNativeFragmentInjector) this.generatedComponent())
					.inject((ContentDetailsNativeFragment) UnsafeCasts.unsafeCast(this));
		}
	}
}
