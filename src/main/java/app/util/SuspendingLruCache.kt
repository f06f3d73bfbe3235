package app.util

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Caches loader results in a map, with a deque recording key order. Eviction is
 * first-in-first-out: reading or replacing a key does not move it. All access runs under one
 * mutex, and the loader runs while the lock is held, so concurrent calls for any key wait. Null
 * results are never stored, so their loader runs again on each call.
 */
class SuspendingLruCache(private val capacity: Int = 10) {

    private val cache = HashMap<Any?, Any?>(capacity)
    private val keyOrder = ArrayDeque<Any?>(capacity)
    private val mutex = Mutex()

    private fun putEntry(key: Any?, value: Any?) {
        // Replacing an existing key keeps its original place in keyOrder.
        if (cache.keys.contains(key)) {
            cache[key] = value
        } else {
            // Evict the oldest keys until there is room for the new one.
            while (cache.size >= capacity) {
                val oldestKey = keyOrder.removeFirst()
                cache.remove(oldestKey)
            }
            cache[key] = value
            keyOrder.addLast(key)
        }
    }

    suspend fun getOrLoad(key: Any?, loader: suspend () -> Any?): Any? {
        mutex.withLock {
            val value = cache[key]
            // Null means absent, because null values are never stored.
            if (value == null) {
                val new = loader.invoke()
                if (new != null)
                    putEntry(key, new)
                return new
            } else {
                return value
            }
        }
    }
}
