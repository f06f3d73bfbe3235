/*
 * Writes a LanguageProvider straight into the activity's languageProvider field; the parameter is
 * named analytics but fills that field, with no null check.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryActivity;

import app.helpers.LanguageProvider;

public abstract class AppDirectoryActivityFieldSetter {
    public static void setAnalytics(AppDirectoryActivity instance, LanguageProvider analytics) {
        instance.languageProvider = analytics;
    }
}
