/*
 * A JobIntentService base that lazily builds a Hilt ServiceComponentManager and injects itself
 * once, before the superclass onCreate runs. generatedComponent goes through getComponent, which
 * creates the manager at most once. inject casts that component to InitCoreInjector and casts this
 * service to InitCoreMobileConfigurationService, so a subclass that is not that type fails with
 * ClassCastException on its first onCreate.
 */
package app.base;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.core.app.JobIntentService;

import com.calvinor.android.features.base.InitCoreMobileConfigurationService;

public abstract class InjectingActivity extends JobIntentService implements GeneratedComponentManager {

    /**
     * Volatile, so a thread that reads a non-null value also sees the fully built manager; lock
     * guards the one-time creation inside getComponent.
     */
    private volatile ServiceComponentManager component;
    private final Object lock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent(){
        return getComponent().generatedComponent();
    }

    public final ServiceComponentManager getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Creates the component for this service; called by {@link #getComponent()}.
     */
    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    /**
     * Injects this service once; called from {@link #onCreate()}.
     */
    protected void inject() {
        // The flag is set before the inject call, so a repeat call, even one made during
        // injection, returns without injecting again.
        if (!injected) {
            injected = true;
            ((InitCoreInjector) generatedComponent()).inject(
                    (InitCoreMobileConfigurationService) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Inject and call super. */
    @Override
    public void onCreate() {
        // Injection runs first, so the injected fields are already set when JobIntentService's own
        // onCreate runs.
        inject();
        super.onCreate();
    }

}
