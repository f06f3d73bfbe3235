/*
 * The constructor registers inject() to run when the context becomes available. inject() reaches
 * the component through generatedComponent(), which builds its manager lazily under a lock, and
 * the injected flag stops a second injection. onCreate only sets the layout after super.onCreate.
 */
package com.calvinor.android.features.community;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.R;
import com.calvinor.android.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.post4.SavePostCommentInjector;

/**
 * Hilt base for SavePostCommentActivity: injects the activity through SavePostCommentInjector when
 * its context becomes available, makes its view models with the graph's factory, and gives it the
 * frame (R.id.content) that it adds its comment fragment to.
 */
abstract class CommunityCommentBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * It is volatile so that the double-checked read in getActivityComponent sees a fully built
     * manager.
     */
    private volatile ActivityComponentManager activityComponent;
    private final Object componentLock = new Object();
    private boolean injected = false;

    CommunityCommentBaseActivity() {
        // androidx calls context-available listeners during super.onCreate, so fields are injected
        // before any onCreate code of the subclass.
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so that Hilt view models come from the graph, and others
        // fall back to super's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation);
    }

    private ActivityComponentManager getActivityComponent() {
        // It is checked again inside the lock, so two threads never build two managers.
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = new ActivityComponentManager(this);
                }
            }
        }
        return activityComponent;
    }

    private void inject() {
        // The flag makes injection run once even if the listener fires again.
        if (!injected) {
            injected = true;
            ((SavePostCommentInjector) generatedComponent()).inject(
                UnsafeCasts.<SavePostCommentActivity>unsafeCast(this)
            );
        }
    }
}
