/*
 * Collects closeables, plain or under a string key, and closes them all on the first clear. One
 * lock guards both collections, while the volatile flag lets the add methods spot a cleared
 * registry without taking the lock. Adding under an existing key closes the replaced closeable
 * outside the lock.
 */
package app.lifecycle

// Once cleared, any closeable added afterwards is closed right away.
public class CloseableRegistry {
    private val lock = Any()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    @Volatile
    private var closed = false

    private fun closeQuietly(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            // A failing close is rethrown wrapped, so inside clear it ends the loop and later
            // entries stay open.
            throw RuntimeException(e)
        }
    }

    public fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) { closeables.add(closeable) }
    }

    public fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        val oldCloseable = synchronized(lock) { keyedCloseables.put(key, closeable) }
        closeQuietly(oldCloseable)
    }
    public fun clear() {
        // Only the first clear closes anything; later calls return at once.
        if (closed) return
        closed = true
        synchronized(lock) {
            keyedCloseables.values.forEach {
                closeQuietly(it)
            }
            closeables.forEach {
                closeQuietly(it)
            }
            closeables.clear()
        }
    }
    public fun getKeyedCloseable(key: String): AutoCloseable? = synchronized(lock) {
        keyedCloseables[key]
    }
}
