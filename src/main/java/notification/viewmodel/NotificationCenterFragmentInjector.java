/*
 * Single-method interface whose inject takes a NotificationCenterFragment and returns nothing.
 */
package notification.viewmodel;

import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment;

public interface NotificationCenterFragmentInjector {

    void inject(NotificationCenterFragment fragment);

}
