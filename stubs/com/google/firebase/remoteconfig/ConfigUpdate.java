package com.google.firebase.remoteconfig;

/** Stand-in (see FirebaseRemoteConfig): an update of the values, as the listeners receive it. */
public abstract class ConfigUpdate {
}
