/*
 * Hilt base for the registration service: it creates the service's component lazily and injects
 * the service once, just before JobIntentService's own onCreate.
 */
package notifications;

import androidx.core.app.JobIntentService;

import com.calvinor.android.features.notification.RegistrationService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base injector for the RegistrationService.
 */
public abstract class RegistrationServiceBase extends JobIntentService implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * volatile so a manager created under componentLock is seen fully built by threads that skip
     * the lock.
     */
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Creates the manager at most once: the first null check avoids the lock after creation, and
     * the second one inside the lock keeps concurrent callers from both creating one.
     */
    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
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

    /**
     * Guarded by injected, so only the first call injects.
     */
    protected void injectService() {
        if (!injected) {
            injected = true;
            ((RegistrationServiceComponent) generatedComponent()).injectRegistrationService(((RegistrationService) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so fields are ready when the base service starts.
        injectService();
        super.onCreate();
    }
}
