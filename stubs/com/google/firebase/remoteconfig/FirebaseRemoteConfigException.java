package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

/** Stand-in (see FirebaseRemoteConfig): a failure of the values' update. */
public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
