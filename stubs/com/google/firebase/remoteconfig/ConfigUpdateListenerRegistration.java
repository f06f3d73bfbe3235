package com.google.firebase.remoteconfig;

/** Stand-in (see FirebaseRemoteConfig): removes the listener it was returned for. */
public interface ConfigUpdateListenerRegistration {
    void remove();
}
