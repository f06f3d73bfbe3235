/*
 * Stores a mutable set in one of four shapes chosen by size: nothing, the bare element, an array
 * of two to four elements, or a LinkedHashSet once a fifth distinct element arrives. add, contains
 * and iterator each branch on size to cast storage to the matching shape, so size and storage must
 * always change together. Insertion order is kept in every shape, since arrays append at the end
 * and the linked set keeps the array's order.
 */
package app.collections3

class SmartSet<T> private constructor() : AbstractMutableSet<T>() {
    // Holds nothing, a single element, an array of up to four elements, or a set beyond that
    private var storage: Any? = null

    override var size: Int = 0

    override fun add(element: T): Boolean {
        if (size == 0) {
            storage = element
        } else if (size == 1) {
            if (storage == element) {
                return false
            }
            storage = arrayOf(storage, element)
        } else if (size < 5) {
            val array = storage as Array<Any?>
            if (array.contains(element)) {
                return false
            }

            val list: Any
            // Adding a fifth distinct element to the four in the array moves them all into a
            // linked set, so from size 5 on storage is a set.
            if (size == 4) {
                list = linkedSetOf(*array)
                list.add(element)
            } else {
                // For size 2 or 3, copyOf(size + 1) grows the array by one slot, e.g. from 3 to 4,
                // and the new element fills that last slot.
                list = array.copyOf(size + 1)
                list[list.size - 1] = element
            }
            storage = list
        } else {
            val set = storage as MutableSet<T>
            if (!set.add(element)) {
                return false
            }
        }
        // Reached only when an element was really added; every duplicate path returns false
        // earlier without touching size.
        size = size + 1
        return true
    }

    override fun clear() {
        storage = null
        size = 0
    }

    override fun contains(element: T): Boolean {
        return when {
            size == 0 -> false
            size == 1 -> storage == element
            size < 5 -> (storage as Array<Any?>).contains(element)
            else -> (storage as Set<*>).contains(element)
        }
    }

    override fun iterator(): MutableIterator<T> = when {
        size == 0 -> java.util.Collections.emptySet<T>().iterator()
        size == 1 -> SingleItemIterator(storage as T)
        size < 5 -> ArrayIterator<T>(storage as Array<Any?>)
        else -> (storage as MutableSet<T>).iterator()
    }

    /**
     * Yields item exactly once, then throws NoSuchElementException; removal is refused.
     */
    private class SingleItemIterator<T>(private val item: T) : MutableIterator<T> {
        private var pending = true

        fun unsupportedOperation(): Nothing = throw UnsupportedOperationException()

        override fun hasNext() = pending

        override fun next(): T {
            if (!pending) throw NoSuchElementException()
            pending = false
            return item
        }

        override fun remove() {
            unsupportedOperation()
        }
    }

    private class ArrayIterator<T>(array: Array<Any?>) : MutableIterator<T> {
        private val arrayIterator = array.iterator()

        fun unsupportedOperation(): Nothing = throw UnsupportedOperationException()

        override fun hasNext() = arrayIterator.hasNext()

        override fun next() = arrayIterator.next() as T

        override fun remove() {
            unsupportedOperation()
        }
    }

    companion object {
        @JvmStatic
        fun <T> empty(): SmartSet<T> = SmartSet()

        fun <T> from(set: Collection<T>): SmartSet<T> = SmartSet<T>().also { it.addAll(set) }
    }
}
