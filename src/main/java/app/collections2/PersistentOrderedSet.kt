/*
 * Keeps a set that remembers insertion order without mutating itself: each add or remove returns a
 * new PersistentOrderedSet. The map stores, for every element, an OrderedSetLinks pointing to its
 * previous and next element, forming a doubly linked chain through the map. first and last mark
 * the chain's ends so iteration can start at first and appending can reach last directly. All
 * empty sets share the EMPTY instance.
 */
package app.collections2

import app.collections.BaseQuery
import app.collections.internal.Placeholder
import app.collections.map.AccountPreferencesDataSource

public class PersistentOrderedSet<out E>(
    private val first: Any?,
    private val last: Any?,
    private val elements: AccountPreferencesDataSource<E, OrderedSetLinks>
) : AbstractSet<E>(), BaseQuery<E> {

    public companion object {
        private val EMPTY = PersistentOrderedSet<Nothing>(Placeholder, Placeholder, AccountPreferencesDataSource.emptyOf())

        @Suppress("UNCHECKED_CAST")
        public fun <E> empty(): BaseQuery<E> = EMPTY as BaseQuery<E>
    }

    @Suppress("UNCHECKED_CAST")
    override fun add(element: @UnsafeVariance E): BaseQuery<E> {
        if (elements.containsKey(element)) {
            return this
        }
        if (isEmpty()) {
            val links = OrderedSetLinks()
            val updatedElements = elements.put(element, links)
            return PersistentOrderedSet(element, element, updatedElements)
        }
        val lastElement = last as E
        val lastLinks = elements[lastElement]!!
        val updatedElements = elements
            .put(lastElement, lastLinks.withNext(element))
            .put(element, OrderedSetLinks(lastElement))
        return PersistentOrderedSet(first, element, updatedElements)
    }

    override fun contains(element: @UnsafeVariance E): Boolean = elements.containsKey(element)

    override val size: Int
        get() = elements.size

    override fun iterator(): Iterator<E> = OrderedSetIterator(first, elements)

    @Suppress("UNCHECKED_CAST")
    override fun remove(element: @UnsafeVariance E): BaseQuery<E> {
        val links = elements[element] ?: return this
        var updatedElements = elements.remove(element)
        // Re-link the neighbours of the removed element to each other.
        if (links.hasPrevious) {
            val previousLinks = updatedElements[links.previous as E]!!
            updatedElements = updatedElements.put(links.previous as E, previousLinks.withNext(links.next))
        }
        if (links.hasNext) {
            val nextLinks = updatedElements[links.next as E]!!
            updatedElements = updatedElements.put(links.next as E, nextLinks.withPrevious(links.previous))
        }
        // first changes only when the removed element had no previous, and last only when it had
        // no next; the neighbour on the other side then becomes the new end.
        val newFirst = if (links.hasPrevious) first else links.next
        val newLast = if (links.hasNext) last else links.previous
        return PersistentOrderedSet(newFirst, newLast, updatedElements)
    }
}
