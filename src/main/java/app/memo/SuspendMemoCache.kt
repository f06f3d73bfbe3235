package app.memo

import l81.g_2

class SuspendMemoCache(
    private val initializer: suspend (Any?) -> Any?,
) : suspend (Any?) -> Any? {


    private val cache = hashMapOf<Any?, Any?>()
    private val mutex = g_2.b(false)

    // The cache is checked again under the lock so each key is loaded once.
    suspend fun getOrLoad(key: Any?): Any? = cache[key] ?: run {
        mutex.b(null)
        try {
            cache.getOrPut(key) { initializer(key) }
        } finally {
            mutex.e(null)
        }
    }

    override suspend fun invoke(key: Any?): Any? = getOrLoad(key)
}
