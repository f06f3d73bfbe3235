/*
 * Static setters that put the screen's three dependencies into its fields; the class keeps no
 * state, and its private constructor stops it from being instantiated.
 */
package notificationsettings;

import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;
import notification.usecase.NotificationUseCaseLegacy;
import permission.PermissionUseCase;
import app.content8.NotificationSettingsUrl;

/**
 * Members injector of NotificationSettingsActivity: sets the fields the screen declares.
 */
public final class NotificationSettingsInjector {
    private NotificationSettingsInjector() {
    }

    /**
     * Each setter assigns the given object as it is, with no null check, so a null argument leaves
     * the field null.
     */
    public static void injectNotificationUseCase(NotificationSettingsActivity instance,
            NotificationUseCaseLegacy notificationUseCase) {
        instance.notificationUseCase = notificationUseCase;
    }

    public static void injectPermissionUseCase(NotificationSettingsActivity instance, PermissionUseCase permissionUseCase) {
        instance.permissionUseCase = permissionUseCase;
    }

    public static void injectNotificationWebLinkUrlBuilder(NotificationSettingsActivity instance,
            NotificationSettingsUrl notificationWebLinkUrlBuilder) {
        instance.notificationWebLinkUrlBuilder = notificationWebLinkUrlBuilder;
    }
}
