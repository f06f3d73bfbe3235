/*
 * Supplies feature flags from Firebase Remote Config. start registers a real-time update listener
 * that activates each pushed config when it arrives, then fetches and activates the current
 * values. reset clears the local config and removes that listener. Flags are read lazily, so each
 * isEnabled call sees the latest activated values.
 */
package app.remoteconfig

import app.featureflag.RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import logging.Logger
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration

/**
 * RemoteConfig implementation backed by Firebase Remote Config.
 *
 * @property remoteConfig The Firebase Remote Config instance.
 */
internal class FirebaseRemoteConfigSource(
    private val remoteConfig: FirebaseRemoteConfig,
) : RemoteConfig {

    /**
     * Holds the registration made in start so that reset can remove it; it is null before start.
     */
    private var listenerRegistration: ConfigUpdateListenerRegistration? = null

    private val updateListener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            // Activation makes fetched values visible to getValue and getBoolean; without it, an
            // update stays pending.
            remoteConfig.activate()
            Logger.info("RemoteConfig: Updated")
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            Logger.error(error)
        }
    }

    override fun start() {
        listenerRegistration = remoteConfig.addOnConfigUpdateListener(updateListener)
        // The fetch runs asynchronously and is not awaited, so flags read right after start may
        // not reflect remote values yet.
        remoteConfig.fetchAndActivate()
    }

    override fun reset() {
        remoteConfig.reset()
        listenerRegistration?.remove()
    }

    /**
     * The returned flag keeps the key, not the value, so every call reads the config again.
     */
    override fun get(key: String): RemoteConfig.Flag =
        object : RemoteConfig.Flag {
            // A blank value means the flag is not set remotely.
            override fun isEnabled(): Boolean? =
                remoteConfig.getValue(key).asString()
                    .let { if (it.isNotBlank()) remoteConfig.getBoolean(key) else null }
        }
}
