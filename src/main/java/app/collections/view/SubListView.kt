/*
 * Exposes the window [offset, offset + size) of a ModCountList as a MutableList. It shifts each
 * view index by offset and writes through to the backing list. It keeps its own cached size and
 * the backing modCount it expects. Its own changes update the expected count, so changes made to
 * the backing list by other means make later checked calls throw ConcurrentModificationException.
 * Its iterators are read-only and read through get. subList builds another view over the same
 * backing list with shifted bounds.
 */
package app.collections.view

import java.util.ConcurrentModificationException
import m0.RangeChecks

internal class SubListView(
    private val backing: ModCountList,
    private val offset: Int,
    end: Int,
) : MutableList<Any?> {
    private var expectedModCount: Int = this.backing.modCount
    /**
     * end is exclusive: offset 2 and end 5 give size 3, covering backing indexes 2, 3 and 4.
     */
    private var cachedSize: Int = end - offset
    override val size: Int
        get() = cachedSize

    private fun checkForComodification() {
        if (this.backing.modCount != this.expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun add(element: Any?): Boolean {
        checkForComodification()
        val index: Int = this.offset
        val size: Int = this.size
        // Appending inserts just past the window's last element: offset 2 and size 3 insert at
        // backing index 5.
        this.backing.add(index + size, element)
        this.cachedSize = size + 1
        this.expectedModCount = this.backing.modCount
        return true
    }

    override fun add(
        index: Int,
        element: Any?,
    ) {
        checkForComodification()
        // The view index is shifted by offset and handed to the backing add, and the size grows by
        // one.
        val offsetIndex: Int = index + this.offset
        val size: Int = this.size
        this.backing.add(offsetIndex, element)
        this.cachedSize = size + 1
        this.expectedModCount = this.backing.modCount
    }

    override fun addAll(
        index: Int,
        elements: Collection<Any?>,
    ): Boolean {
        checkForComodification()
        val result: Boolean = this.backing.addAll(index + this.offset, elements)
        // Size and expected count change only when the backing list reports a change; the size
        // grows by the number of elements given.
        if (result) {
            this.cachedSize = this.size + elements.size
            this.expectedModCount = this.backing.modCount
        }
        return result
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        // Appending is an insertion at view index size, which addAll then shifts by offset.
        val index: Int = this.size
        val all: Boolean = addAll(index, elements)
        return all
    }

    override fun listIterator(): MutableListIterator<Any?> {
        val listIterator0: MutableListIterator<Any?> = listIterator(0)
        return listIterator0
    }

    override fun removeAt(index: Int): Any? {
        checkForComodification()
        val elem: Any? = this.backing.removeAt(this.offset + index)
        this.cachedSize = this.size - 1
        this.expectedModCount = this.backing.modCount
        return elem
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        checkForComodification()
        // cursor is one below nextIndex. hasNext reads the view's cached size, and next and
        // previous read through the view's get, so each element read checks for comodification.
        var cursor: Int = index - 1
        // Read-only iterator: add, remove and set are not supported
        val listIterator: MutableListIterator<Any?> =
            object : MutableListIterator<Any?> {
                override fun add(element: Any?) {
                    unsupportedAdd(element)
                }

                fun unsupportedAdd(element: Any?): Nothing {
                    ListPreconditions.throwUnsupported()
                }

                override fun hasNext(): Boolean {
                    val result: Boolean = cursor < size - 1
                    return result
                }

                override fun hasPrevious(): Boolean {
                    val result: Boolean = cursor >= 0
                    return result
                }

                override fun next(): Any? {
                    val idx: Int = cursor + 1
                    ListPreconditions.checkIndex(idx, size)
                    cursor = idx
                    val element: Any? = get(idx)
                    return element
                }

                override fun nextIndex(): Int {
                    val result: Int = cursor + 1
                    return result
                }

                override fun previous(): Any? {
                    val idx: Int = cursor
                    ListPreconditions.checkIndex(idx, size)
                    cursor = idx - 1
                    val element: Any? = get(idx)
                    return element
                }

                override fun previousIndex(): Int {
                    val result: Int = cursor
                    return result
                }

                override fun remove() {
                    unsupportedRemove()
                }

                fun unsupportedRemove(): Nothing {
                    ListPreconditions.throwUnsupported()
                }

                override fun set(element: Any?) {
                    unsupportedSet(element)
                }

                fun unsupportedSet(element: Any?): Nothing {
                    ListPreconditions.throwUnsupported()
                }
            }
        return listIterator
    }

    override fun remove(element: Any?): Boolean {
        var res: Boolean = false
        // indexOf returns a view-relative index, which is what removeAt expects.
        val index: Int = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            res = true
        }
        return res
    }

    override fun clear() {
        // An empty view skips the check and leaves the backing list untouched.
        if (this.size > 0) {
            checkForComodification()
            // Removes backing indexes offset up to offset + size, emptying the whole window in one
            // call.
            this.backing.removeRange(this.offset, this.offset + this.size)
            this.cachedSize = 0
            this.expectedModCount = this.backing.modCount
        }
    }

    override fun contains(element: Any?): Boolean {
        val res: Boolean = indexOf(element) >= 0
        return res
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        // An empty collection counts as contained; otherwise the first missing element returns
        // false.
        val res: Boolean = elements.isEmpty()
        if (!res) {
            for (elem in elements) {
                var contains: Boolean = contains(elem)
                if (!contains) {
                    return false
                }
            }
            return true
        }
        return res
    }

    override fun get(index: Int): Any? {
        checkForComodification()
        ListPreconditions.checkIndex(index, this.size)
        val result: Any? = this.backing[this.offset + index]
        return result
    }

    override fun indexOf(element: Any?): Int {
        checkForComodification()
        // Scans backing indexes and converts a match back to a view index: with offset 2, a match
        // at backing index 4 returns 2.
        val intRange: IntRange = this.offset until this.offset + this.size
        val iterator: IntIterator = intRange.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                return -1
            }
            val index: Int = iterator.nextInt()
            if (element == this.backing[index]) {
                return index - this.offset
            }
        }
    }

    override fun isEmpty(): Boolean {
        val res: Boolean = (this.size == 0)
        return res
    }

    override fun iterator(): MutableIterator<Any?> {
        // Because this is the read-only list iterator, calling remove on the returned iterator
        // throws.
        val listIterator: MutableListIterator<Any?> = listIterator()
        return listIterator
    }

    override fun lastIndexOf(element: Any?): Int {
        checkForComodification()
        // Scans from the window's last backing index down to offset, so the last match is found
        // first.
        var i: Int = this.offset + this.size - 1
        while (true) {
            if (i < this.offset) {
                return -1
            }
            if (element == this.backing[i]) {
                return i - this.offset
            }
            i--
        }
    }

    /**
     * remove() drops only the first match, so each element is removed until none is left.
     */
    override fun removeAll(elements: Collection<Any?>): Boolean {
        var removed: Boolean = false
        for (elem in elements) {
            while (remove(elem)) {
                removed = true
            }
        }
        return removed
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        checkForComodification()
        val backing: ModCountList = this.backing
        val from: Int = this.offset
        val to: Int = this.size
        // The backing range passed is offset to offset + size: offset 2 and size 3 give 2 and 5.
        var retained: Int = backing.retainRange(elements, from, to + this.offset)
        if (retained > 0) {
            this.expectedModCount = this.backing.modCount
            // The result of retainRange is subtracted from the size, so it is taken as the number
            // of elements removed.
            this.cachedSize = this.size - retained
        }
        var result: Boolean = retained > 0
        return result
    }

    override fun set(
        index: Int,
        element: Any?,
    ): Any? {
        // The index is checked against the view's size before the comodification check; the size
        // stays the same.
        ListPreconditions.checkIndex(index, this.size)
        checkForComodification()
        val elem: Any? = this.backing.set(index + this.offset, element)
        this.expectedModCount = this.backing.modCount
        return elem
    }

    override fun subList(
        fromIndex: Int,
        toIndex: Int,
    ): MutableList<Any?> {
        // Bounds are relative to this view and must satisfy 0 <= fromIndex <= toIndex <= size.
        if (!(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= size)) {
            RangeChecks.fail("fromIndex or toIndex are out of bounds")
        }
        checkForComodification()
        // The nested view shares the backing list and adds this offset: offset 2 with subList(1,
        // 3) covers backing indexes 3 and 4. Its changes do not update this view's expected count,
        // so any that bump backing.modCount make this view throw on its next checked call.
        return SubListView(this.backing, fromIndex + this.offset, toIndex + this.offset)
    }
}
