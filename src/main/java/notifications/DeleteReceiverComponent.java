package notifications;

import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.DeleteSystemNotificationReceiver}.
 */
public interface DeleteReceiverComponent {

    /**
     * Entry point for {@code DeleteSystemNotificationReceiver} to inject its dependencies.
     */
    void injectDeleteReceiver(DeleteSystemNotificationReceiver receiver);
}
