package notificationsettings;

import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;
import notification.usecase.NotificationUseCaseLegacy;
import usecase.PermissionUseCase;
import weblinks.NotificationWebLinkUrlBuilder;

/**
 * Members injector of NotificationSettingsActivity: sets the fields the screen declares.
 */
public final class NotificationSettingsInjector {
    private NotificationSettingsInjector() {
    }

    public static void injectNotificationUseCase(NotificationSettingsActivity instance,
            NotificationUseCaseLegacy notificationUseCase) {
        instance.notificationUseCase = notificationUseCase;
    }

    public static void injectPermissionUseCase(NotificationSettingsActivity instance, PermissionUseCase permissionUseCase) {
        instance.permissionUseCase = permissionUseCase;
    }

    public static void injectNotificationWebLinkUrlBuilder(NotificationSettingsActivity instance,
            NotificationWebLinkUrlBuilder notificationWebLinkUrlBuilder) {
        instance.notificationWebLinkUrlBuilder = notificationWebLinkUrlBuilder;
    }
}
