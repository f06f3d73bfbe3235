/*
 * Adapts a PersistentHashMap into a mutable set of nullable elements by storing each element as a
 * key of the backing map. Size, lookup, iteration, clearing and removal go straight to that map.
 * Bulk edits call ensureMutable on the map once, then run the inherited per-element loops. build
 * calls ensureImmutable before handing the set out.
 */
package persistent.set

import java.io.Serializable

public class PersistentSet(
    private val backing: PersistentHashMap
) : AbstractMutableSet<Any?>(), Serializable {

    public constructor() : this(PersistentHashMap())

    /**
     * An element counts as added whenever insertKey returns zero or more; a negative result
     * reports no change.
     */
    override fun add(element: Any?): Boolean =
        backing.insertKey(element) >= 0

    override fun addAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.addAll(elements)
    }

    override val size: Int get() = backing.size

    // Freezes the backing map; an empty result is replaced by the shared empty set.
    public fun build(): Set<Any?> {
        backing.ensureImmutable()
        // Every empty result is swapped for the one shared EMPTY instance, so separate empty
        // builds return the same object.
        return if (size > 0) this else EMPTY
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: Any?): Boolean =
        backing.containsKey(element)

    override fun isEmpty(): Boolean =
        backing.isEmpty()

    override fun iterator(): MutableIterator<Any?> {
        return backing.keyIterator()
    }

    override fun remove(element: Any?): Boolean =
        backing.removeKey(element)

    override fun removeAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }

    private companion object {
        /**
         * EMPTY wraps a builder taken from the map's own EMPTY instance.
         */
        private val EMPTY = PersistentSet(PersistentHashMap.EMPTY.builder())
    }
}
