/*
 * Single-method interface whose inject takes a NotificationCenterActivity and returns nothing.
 */
package notification.viewmodel;

import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity;

public interface NotificationCenterActivityInjector {

    void inject(NotificationCenterActivity activity);

}
