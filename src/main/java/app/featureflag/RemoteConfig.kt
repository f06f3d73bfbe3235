package app.featureflag

/** Remotely set flags by key, started and reset with the signed-in owner. */
interface RemoteConfig {
    fun start()

    fun reset()

    operator fun get(key: String): Flag

    interface Flag {
        /** Null when the key has no remote value. */
        fun isEnabled(): Boolean?
    }
}
