package notifications;

import com.calvinor.android.features.notification.PushReceptionService;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.PushReceptionService}.
 */
public interface PushServiceComponent {

    /**
     * Entry point for {@code PushReceptionService} to inject its dependencies.
     */
    void injectPushService(PushReceptionService service);
}
