/*
 * Serializes acquire and release on one private lock, so concurrent callers never interleave
 * inside the base pool's array updates.
 */
package pool

open class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {

    private val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
