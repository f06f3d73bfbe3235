/*
 * Provides app-wide preferences kept in one versioned store whose file name is the package name
 * plus ".app_prefs". The constructor passes the context to the delegating base class, and
 * createPreferences returns a new AppPreferencesStore for that context. PreferenceKeys holds the
 * fixed key strings, all starting with "prefs:", and builds a separate highlight key for each tag.
 */
package com.calvinor.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import app.base2.DelegatingSharedPreferences;
import app.base2.VersionedSharedPreferences;

/**
 * Application wide preferences.
 */
public final class AppPreferences extends DelegatingSharedPreferences {

    public AppPreferences(Context context) {
        super(context);
    }

    @Override
    protected VersionedSharedPreferences createPreferences(Context context) {
        return new AppPreferencesStore(context);
    }

    /**
     * Base keys used to save app info in the preferences.
     */
    public static abstract class PreferenceKeys {

        public static String previousAppVersionKey = "prefs:previousAppVersion";

        public static String previousNotificationOsApiVersionKey = "prefs:previousNotificationOsApiVersionBis";

        public static String previousNotificationChannelsVersionKey = "prefs:previousNotificationChannelsVersion";

        public static String policiesAgreedKey = "prefs:policiesAgreed";

        /**
         * Appends the tag unchanged, so the tag "search" gives "prefs:highlightFeature:search",
         * and a null tag yields the literal suffix "null".
         */
        public static String highlightFeatureKey(String tag) {
            return "prefs:highlightFeature:" + tag;
        }
    }

    // Stored in "<package name>.app_prefs", schema version 1.
    private static final class AppPreferencesStore extends VersionedSharedPreferences {

        AppPreferencesStore(Context context) {
            super(context, context.getPackageName() + ".app_prefs", 1);
        }

        @Override
        public void onCreate(SharedPreferences.Editor editor) {

        }

        @Override
        public void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion) {

        }
    }
}
