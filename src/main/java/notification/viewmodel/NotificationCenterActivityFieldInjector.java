/*
 * Static setters that write straight into NotificationCenterActivity fields: injectPresenter puts
 * a SuffixConverter into analyticsTracker and injectNavigator puts a LanguageProvider into
 * navigator, with no null checks.
 */
package notification.viewmodel;

import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity;

import app.helpers.LanguageProvider;

import app.media3.SuffixConverter;

public abstract class NotificationCenterActivityFieldInjector {

    public static void injectPresenter(NotificationCenterActivity notificationCenterActivity, SuffixConverter suffixConverter) {
        notificationCenterActivity.analyticsTracker = suffixConverter;
    }

    public static void injectNavigator(NotificationCenterActivity notificationCenterActivity, LanguageProvider languageProvider) {
        notificationCenterActivity.navigator = languageProvider;
    }

}
