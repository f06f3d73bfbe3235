package notificationinjectors;

import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;

/**
 * Injection entry point of NotificationSettingsActivity: its Hilt base casts the component to this type.
 */
public interface NotificationSettingsComponent {
    void inject(NotificationSettingsActivity notificationSettingsActivity);
}
