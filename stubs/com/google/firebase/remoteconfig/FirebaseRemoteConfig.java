package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase Remote Config, which is not served here and whose server can't be had: no
 * value is ever fetched, so the active values stay empty (every key reads as unset, "" and false)
 * and activating has nothing to apply. One instance per process keeps the update listeners that
 * the app registers until each registration is removed.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new LinkedHashMap<>();
    private final Map<String, String> fetchedValues = new LinkedHashMap<>();
    private final Set<ConfigUpdateListener> listeners = new LinkedHashSet<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Makes the last fetched values active; true when that changed them. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !activeValues.equals(fetchedValues);
        activeValues.clear();
        activeValues.putAll(fetchedValues);
        return Tasks.forResult(changed);
    }

    /** No server answers here, so the fetch brings no values and only the activation runs. */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public synchronized Task<Void> reset() {
        activeValues.clear();
        fetchedValues.clear();
        return Tasks.forResult(null);
    }

    public synchronized ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> {
            synchronized (FirebaseRemoteConfig.this) {
                listeners.remove(listener);
            }
        };
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = activeValues.get(key);
        return () -> value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.get(key));
    }
}
