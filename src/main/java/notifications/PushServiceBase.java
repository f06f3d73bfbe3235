/*
 * Hilt base for the push reception service: it builds the service's component on first use and
 * injects the service's dependencies once, before JobIntentService's own onCreate runs.
 */
package notifications;

import androidx.core.app.JobIntentService;

import com.calvinor.android.features.notification.PushReceptionService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The hilt base injector for {@code com.calvinor.android.features.notification.PushReceptionService}.
 */
public abstract class PushServiceBase extends JobIntentService implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * volatile so the double-checked locking below hands other threads a fully built manager.
     */
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The unlocked check avoids locking once the manager exists, and the second check under
     * componentLock stops two threads from each creating one.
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
     * The injected flag turns repeat calls into no-ops, so injected fields are not overwritten.
     */
    protected void injectService() {
        if (!injected) {
            injected = true;
            ((PushServiceComponent) generatedComponent()).injectPushService(((PushReceptionService) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so the subclass's fields are set before the base
        // service starts.
        injectService();
        super.onCreate();
    }
}
