package com.google.firebase.remoteconfig;

/** Stand-in (see FirebaseRemoteConfig): one key's active value; "" when the key is not set. */
public interface FirebaseRemoteConfigValue {
    String asString();
}
