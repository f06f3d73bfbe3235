/*
 * Injects this clean job service's dependencies once, before the platform's onCreate, from a
 * component that is built on first use. getComponentManager creates the ServiceComponentManager,
 * generatedComponent reads the component from it, and injectService casts that component to
 * ConfigListener to inject this object as an AnalyticsCleanService.
 */
package analytics;

import android.app.job.JobService;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import rk.ConfigListener;

/**
 * The hilt base injector for {@code com.calvinor.android.analytics.domain.AnalyticsCleanService}.
 */
public abstract class BaseCleanJobService extends JobService implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * Volatile so that a thread which skips the lock in getComponentManager sees a fully built
     * manager.
     */
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            // With double-checked locking, only one thread creates the manager, and the lock is
            // skipped once the manager exists.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectService() {
        if (!injected) {
            // Set first, so a repeated call does not inject again.
            injected = true;
            ((ConfigListener) generatedComponent()).injectAnalyticsCleanService(UnsafeCasts.<AnalyticsCleanService>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so the fields are ready for any code that runs
        // from it.
        injectService();
        super.onCreate();
    }
}
