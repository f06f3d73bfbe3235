/*
 * Read-only List whose subList returns a view over the same elements instead of a copy, with
 * bounds checked through IndexChecks.
 */
package app.collections

import app.collections.internal.IndexChecks

interface ReadOnlyList<out E> :
    kotlin.collections.List<E>,
    ReadOnlyCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ReadOnlyList<E> =
        SubList(this, fromIndex, toIndex)

    // View over a range of the source list; reads go through to the source.
    private class SubList<out E>(
        source: ReadOnlyList<E>,
        offset: Int,
        end: Int,
    ) : kotlin.collections.AbstractList<E>(),
        ReadOnlyList<E> {

        private val source: ReadOnlyList<E>
        private val offset: Int

        override val size: Int

        init {
            IndexChecks.checkRangeIndexes(offset, end, source.size)
            this.source = source
            this.offset = offset
            size = end - offset
        }

        // A nested view adds its offset and points at the original source, so views never form a
        // chain. For example, subList(2, 8) of a 10-element list, then subList(1, 3) on that view,
        // gives a view of source indexes 3 to 4.
        override fun subList(fromIndex: Int, toIndex: Int): ReadOnlyList<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            return SubList(source, fromIndex + offset, toIndex + offset)
        }

        override operator fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return source[index + offset]
        }
    }
}
