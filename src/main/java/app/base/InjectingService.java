/*
 * A JobIntentService base that creates its Hilt ServiceComponentManager on first use and injects
 * itself exactly once in onCreate, before calling super. The component returned through
 * getComponent is cast to InitInjector, and this service is cast to
 * InitMobileConfigurationService, so a concrete subclass of any other type fails with
 * ClassCastException at injection.
 */
package app.base;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.core.app.JobIntentService;

import com.calvinor.android.features.base.InitMobileConfigurationService;

public abstract class InjectingService extends JobIntentService implements GeneratedComponentManager {
    /**
     * Volatile, paired with lock for double-checked creation, so concurrent callers of
     * getComponent share a single fully constructed manager.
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
        // Only the first call injects; setting the flag first stops a re-entrant call from
        // injecting twice.
        if (!injected) {
            injected = true;
            ((InitInjector) generatedComponent()).inject(
                    (InitMobileConfigurationService) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Inject and call super. */
    @Override
    public void onCreate() {
        // Keep inject before super.onCreate so the fields are filled before the superclass
        // start-up runs.
        inject();
        super.onCreate();
    }

}
