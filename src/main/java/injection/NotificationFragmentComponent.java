package injection;

import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment;

/**
 * Injection entry point of NotificationCenterFragment: its Hilt base casts the component to this type.
 */
public interface NotificationFragmentComponent {
    void injectNotificationCenterFragment(NotificationCenterFragment notificationCenterFragment);
}
