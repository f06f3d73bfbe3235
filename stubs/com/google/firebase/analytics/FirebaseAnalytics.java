package com.google.firebase.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics, which is not served here: nothing is sent anywhere. One instance
 * per process keeps the user id and the user properties that the app sets, until they are reset.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void resetAnalyticsData() {
        userId = null;
        userProperties.clear();
    }
}
