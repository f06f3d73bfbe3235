/*
 * Static setters that write the push service's fields directly; each call replaces the current
 * value and checks nothing for null.
 */
package notifications;

import app.account2.OwnerUseCase;

import com.calvinor.android.features.notification.PushReceptionService;

import notification.usecase.NotificationUseCaseLegacy;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.PushReceptionService}.
 */
public abstract class PushServiceInjector {

    /**
     * Fills notificationUseCase; called by the generated injection code for the service.
     */
    public static void injectDispatcher(PushReceptionService instance,
                                        NotificationUseCaseLegacy notificationUseCase) {
        instance.notificationUseCase = notificationUseCase;
    }

    public static void injectSettings(PushReceptionService instance,
                                      OwnerUseCase ownerUseCase) {
        instance.ownerUseCase = ownerUseCase;
    }
}
