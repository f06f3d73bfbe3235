/*
 * Loads a value through a suspending factory, sharing one in-flight load among concurrent callers.
 * load returns cached data once loaded is set; otherwise, under lock, it joins or starts a lazy
 * Deferred whose coroutine caches the result only if keepDataInMemory accepts it.
 */
package app.cache

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LazyCache(
    private val factory: suspend () -> Any,
    private val keepDataInMemory: (Any) -> Boolean,
    private val onLoaded: (() -> Unit)? = null,
) {

    /**
     * Written before loaded is set, so any reader that sees loaded as true also sees this value.
     */
    @Volatile
    private lateinit var data: Any
    @Volatile
    private var loaded: Boolean = false
    @Volatile
    private var deferred: Deferred<Any>? = null
    private val lock = Any()

    suspend fun load(): Any {
        while (true) {
            if (loaded) {
                return data
            }
            // A null result means the shared load was cancelled, so it is tried again.
            val result = coroutineScope {
                val pending = synchronized(lock) {
                    if (loaded) {
                        return@coroutineScope data
                    }
                    val current = deferred
                    if (current != null && !current.isCancelled) current else startLoad(this)
                }
                try {
                    // Called on every cache miss, before awaiting, but not on the fast path above.
                    onLoaded?.invoke()
                    pending.await()
                } catch (e: CancellationException) {
                    null
                }
            }
            if (result != null) {
                return result
            }
        }
    }

    private fun startLoad(scope: CoroutineScope): Deferred<Any> {
        // The Deferred is a child of the starting caller's scope, so cancelling that caller
        // cancels the shared load and each waiter retries.
        val started = scope.async(start = CoroutineStart.LAZY) {
            val result = factory()
            synchronized(lock) {
                // A rejected result is still returned to its awaiters, but it is not cached, so
                // the next load runs the factory again.
                if (keepDataInMemory(result)) {
                    data = result
                    loaded = true
                }
                deferred = null
            }
            result
        }
        deferred = started
        return started
    }
}
