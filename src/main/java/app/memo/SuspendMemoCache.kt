package app.memo

import kotlinx.coroutines.sync.Mutex

class SuspendMemoCache(
    private val initializer: suspend (Any?) -> Any?,
) : suspend (Any?) -> Any? {


    private val cache = hashMapOf<Any?, Any?>()
    private val mutex = Mutex(false)

    // The cache is checked under the lock so each key is loaded once.
    suspend fun getOrLoad(key: Any?): Any? = run {
        mutex.lock(null)
        try {
            if (cache.containsKey(key)) cache[key] else initializer(key).also { cache[key] = it }
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun invoke(key: Any?): Any? = getOrLoad(key)
}
