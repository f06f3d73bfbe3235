/*
 * Exposes an androidx ScatterSet as a read-only Kotlin Set by delegating size and lookups to it.
 * Iteration yields elements lazily from forEach.
 */
package app.scope2

import androidx.collection.ScatterSet

internal class ScatterSetView<E>(
    internal val set: ScatterSet<E>
) : Set<E> {
    override val size: Int get() = set.size

    override fun contains(element: E): Boolean = set.contains(element)

    override fun containsAll(elements: Collection<E>): Boolean =
        elements.all { set.contains(it) }

    override fun isEmpty(): Boolean = set.isEmpty()

    override fun iterator(): Iterator<E> = iterator {
        set.forEach { yield(it) }
    }
}
