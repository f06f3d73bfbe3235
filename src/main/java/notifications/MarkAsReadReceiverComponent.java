package notifications;

import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver}.
 */
public interface MarkAsReadReceiverComponent {

    /**
     * Injects dependencies into the given instance.
     */
    void injectMarkAsReadReceiver(MarkAsReadSystemNotificationReceiver receiver);
}
