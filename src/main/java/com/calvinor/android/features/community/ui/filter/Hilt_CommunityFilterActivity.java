/*
 * Hooks this activity into Hilt injection. A context-available listener registered in the
 * constructor calls injectActivity, which injects once. getComponentManager builds the component
 * manager lazily under double-checked locking, and generatedComponent and injectActivity depend on
 * it. After super.onCreate the saved-state holder is obtained when the application hosts
 * components, and onDestroy clears it. A factory wrapping the superclass default is used for view
 * models.
 */
package com.calvinor.android.features.community.ui.filter;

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

import app.spaces2.CommunityFilterActivityInjector;

public abstract class Hilt_CommunityFilterActivity extends BaseActivity
  implements GeneratedComponentManager<Object> {
  /**
   * Stays null unless injectIfNeeded found a component-hosting application; onDestroy checks for
   * null before clearing it.
   */
  private SavedStateHandleHolder componentHolder;
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock;
  /**
   * Volatile together with the lock object below supports the double-checked creation in
   * getComponentManager.
   */
  private boolean injected;
  
  Hilt_CommunityFilterActivity()
  {
    this.componentManagerLock = new Object();
    this.injected = false;
    // Registering in the constructor ensures that the listener is in place before the context
    // becomes available, when injectActivity runs.
    registerContextListener();
  }
  
  private void registerContextListener()
  {
    addOnContextAvailableListener(new OnContextAvailableListener()
    {
      @Override
      public void onContextAvailable(Context context)
      {
        Hilt_CommunityFilterActivity.this.injectActivity();
      }
    });
  }
  
  private void injectIfNeeded()
  {
    if ((getApplication() instanceof GeneratedComponentManager))
    {
      this.componentHolder = getComponentManager().getSavedStateHandleHolder();
      if (this.componentHolder.isInvalid()) {
        this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }
  
  @Override
  public final Object generatedComponent()
  {
    return getComponentManager().generatedComponent();
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    injectIfNeeded();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    SavedStateHandleHolder holder = this.componentHolder;
    if (holder != null) {
      holder.clear();
    }
  }
  
  public final ActivityComponentManager getComponentManager()
  {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock)
      {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }
  
  protected ActivityComponentManager createComponentManager()
  {
    return new ActivityComponentManager(this);
  }
  
  protected void injectActivity()
  {
    if (!this.injected)
    {
      // The flag is flipped before the inject call, so a second callback returns early.
      this.injected = true;
      ((CommunityFilterActivityInjector)generatedComponent()).inject((CommunityFilterActivity)UnsafeCasts.unsafeCast(this));
    }
  }
}
