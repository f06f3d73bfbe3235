package com.google.firebase.remoteconfig;

/** Stand-in (see FirebaseRemoteConfig): told of each update of the values, or of its failure. */
public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
