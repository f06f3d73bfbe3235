package notifications;

import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver;

import notification.usecase.NotificationUseCaseLegacy;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.DeleteSystemNotificationReceiver}.
 */
public abstract class DeleteReceiverInjector {

    /**
     * This assigns the field directly, so the receiver must expose notificationUseCase to this
     * package. Calling it again replaces the earlier value.
     */
    public static void injectDispatcher(DeleteSystemNotificationReceiver instance,
                                        NotificationUseCaseLegacy notificationUseCase) {
        instance.notificationUseCase = notificationUseCase;
    }
}
