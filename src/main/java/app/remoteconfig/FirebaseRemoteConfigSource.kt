package app.remoteconfig

import app.featureflag.RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import logging.Logger
import remoteconfig.ConfigRegistration
import remoteconfig.ConfigUpdate
import remoteconfig.ConfigUpdateListener

/**
 * RemoteConfig implementation backed by Firebase Remote Config.
 *
 * @property remoteConfig The Firebase Remote Config instance.
 */
internal class FirebaseRemoteConfigSource(
    private val remoteConfig: FirebaseRemoteConfig,
) : RemoteConfig {

    /**
     * Held so reset() can remove the update listener that start() registered; stays null until
     * start() runs.
     */
    private var listenerRegistration: ConfigRegistration? = null

    /**
     * Reacts to remote config updates pushed while the listener is registered; errors are only
     * logged, never rethrown.
     */
    private val updateListener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            remoteConfig.f()
            Logger.info("RemoteConfig: Updated")
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            Logger.error(error)
        }
    }

    override fun start() {
        // The listener is registered before the call below, so updates that arrive during that
        // call are not missed.
        listenerRegistration = remoteConfig.g(updateListener)
        remoteConfig.i()
    }

    /**
     * Calls u() on the instance first, then removes the listener; if start() never ran, the safe
     * call skips removal.
     */
    override fun reset() {
        remoteConfig.u()
        listenerRegistration?.remove()
    }

    override fun get(key: String): RemoteConfig.Flag =
        object : RemoteConfig.Flag {
            // A blank value means the flag is not set remotely.
            override fun isEnabled(): Boolean? =
                remoteConfig.n(key).a()
                    .let { if (it.isNotBlank()) remoteConfig.j(key) else null }
        }
}
