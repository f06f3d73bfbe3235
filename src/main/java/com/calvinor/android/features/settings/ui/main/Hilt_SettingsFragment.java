package com.calvinor.android.features.settings.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import au0.a_2;

import com.calvinor.android.app.BaseFragment;

import eu0.g_2;

import gu0.b_2;
import gu0.c_2;
import gu0.d_2;

import settingsinjectors.SettingsFragmentComponent;

/**
 * Base for the settings fragment that wraps its context with the component and injects once on
 * attach.
 */
public abstract class Hilt_SettingsFragment extends BaseFragment implements b_2 {

  private ContextWrapper componentContext;

  private volatile g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching again to a different activity would leave the wrapped context and injected objects
    // tied to the old one.
    c_2.d(
      componentContext == null ||
        g_2.d(componentContext) == activity,
      "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained."
    );
    initializeComponentContext();
    injectIfNeeded();
  }

  private void initializeComponentContext() {
    // Built only once; later attaches reuse the first wrapper, which the check above keeps tied to
    // the same activity.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      disableGetContextFix =
        a_2.a(super.getContext());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Context getContext() {
    // While detached, returns null like a plain fragment unless the flag read at first attach
    // turns that off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return du0.a_2.b(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloned so inflated views see the component-wrapped context instead of the bare activity.
    return inflater.cloneInContext(
      g_2.c(inflater, this)
    );
  }

  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  public final g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Flag is raised first, so both onAttach overloads together still inject only once.
      injected = true;
      ((SettingsFragmentComponent) g()).inject((SettingsFragment) d_2.a(this));
    }
  }
}
