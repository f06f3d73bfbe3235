/*
 * Keeps a fixed-capacity LIFO pool in an array, with size counting the filled slots from index 0.
 * acquire takes the most recently released item, or returns null when the pool is empty. release
 * appends until the capacity is full and rejects an instance that is already pooled, compared by
 * identity. There is no locking.
 */
package pool

import androidx.core.util.Pools.Pool

open class ObjectPool(maxSize: Int) : Pool<Any> {

    private val items: Array<Any?>
    private var size = 0

    init {
        // A zero or negative capacity throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }

        items = arrayOfNulls(maxSize)
    }

    private fun contains(o: Any?): Boolean {
        for (i in 0 until size) {
            if (items[i] === o) return true
        }
        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = items[lastPooledIndex]
                ?: throw NullPointerException("null cannot be cast to non-null type T of androidx.core.util.Pools.SimplePool")
            items[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // The identity check scans every pooled item, so release costs O(size).
        check(!contains(instance)) {
            "Already in the pool!"
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }
}
