package app.cardstate

import net.melroro.ChainedId as RunScope

/**
 * A registry responsible for managing and caching [MicroAppStateHolder] instances.
 *
 * Instances are identified by a combination of app id and run scope,
 * encapsulated in a [Key].
 * This ensures that each micro app's state holder is uniquely tracked
 * within its execution scope.
 *
 */
class MicroAppStateRegistry {
    /**
     * As a data class, the key compares by app id and run scope, so the same app in two scopes
     * gets separate holders.
     */
    data class Key(
        val appId: String,
        val runScope: RunScope
    )

    /**
     * Holders are never removed, so each one and its coroutine scope lives as long as this
     * registry.
     */
    private val instances = mutableMapOf<Key, MicroAppStateHolder>()

    /**
     * Retrieves an existing [MicroAppStateHolder] for the given key,
     * or creates and registers a new one if not already present.
     *
     * @param key The app id and run scope of the micro app instance.
     * @param defaultValue A lambda that provides a new [MicroAppStateHolder] if one does not already exist.
     * @return An existing or newly created [MicroAppStateHolder].
     */
    fun getOrCreate(key: Key, defaultValue: () -> MicroAppStateHolder): MicroAppStateHolder {
        /**
         * The factory runs only on a miss; the map is not synchronized, so concurrent calls can
         * create two holders for one key.
         */
        return instances.getOrPut(key) { defaultValue() }
    }
}
