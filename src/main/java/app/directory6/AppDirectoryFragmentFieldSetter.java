/*
 * Static setters assign an AppDirectoryFragment's fields directly, with no checks, so a null
 * argument is stored as is.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryFragment;

import app.helpers.LanguageProvider;

import analytics3.AnalyticsListener;

public abstract class AppDirectoryFragmentFieldSetter {
    public static void setAnalytics(AppDirectoryFragment instance, LanguageProvider analytics) {
        instance.languageProvider = analytics;
    }

    /**
     * Parameter presenter is an AnalyticsListener and is stored in trackingManager.
     */
    public static void setPresenter(AppDirectoryFragment instance, AnalyticsListener presenter) {
        instance.trackingManager = presenter;
    }
}
