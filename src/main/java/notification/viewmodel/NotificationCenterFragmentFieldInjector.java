/*
 * Static setters that assign dependencies straight into NotificationCenterFragment fields, one
 * field per method, with no null checks and no required order between calls. Each setter's target
 * field is named after the injected type rather than after the method.
 */
package notification.viewmodel;

import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.markdown.MarkdownRenderer;

import app.links.TimeProvider;

public abstract class NotificationCenterFragmentFieldInjector {

    public static void injectPresenter(NotificationCenterFragment notificationCenterFragment, DateTimeFormatProvider dateTimeFormatProvider) {
        notificationCenterFragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * Target field is imageLoader, as the assignment shows.
     */
    public static void injectTracker(NotificationCenterFragment notificationCenterFragment, ImageLoader imageLoader) {
        notificationCenterFragment.imageLoader = imageLoader;
    }

    public static void injectNavigator(NotificationCenterFragment notificationCenterFragment, LanguageProvider languageProvider) {
        notificationCenterFragment.languageProvider = languageProvider;
    }

    /**
     * Target field is markdown, holding the MarkdownRenderer.
     */
    public static void injectAnalytics(NotificationCenterFragment notificationCenterFragment, MarkdownRenderer markdownRenderer) {
        notificationCenterFragment.markdown = markdownRenderer;
    }

    /**
     * Target field is timeProvider, holding the TimeProvider.
     */
    public static void injectViewModelFactory(NotificationCenterFragment notificationCenterFragment, TimeProvider timeProvider) {
        notificationCenterFragment.timeProvider = timeProvider;
    }

}
