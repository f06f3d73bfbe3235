/*
 * A list iterator over a ModCountList. cursor holds the index just before nextIndex, and
 * lastReturned holds the index that remove and set act on, or -1 when there is none. Every call
 * except the has/index queries first compares the list's modCount with the recorded value. After
 * its own add, remove or set it records the new modCount, so only changes made outside the
 * iterator throw ConcurrentModificationException.
 */
package app.collections.view

import java.util.ConcurrentModificationException

/** List iterator over a [ModCountList] that fails on concurrent modification. */
internal class CheckedListIterator(
    private val list: ModCountList,
    index: Int,
) : MutableListIterator<Any?> {
    private var cursor: Int
    private var lastReturned: Int
    private var expectedModCount: Int

    init {
        // Index 0 gives cursor -1, so hasPrevious is false and next returns element 0; hasNext is
        // cursor < size - 1.
        this.cursor = index - 1
        this.lastReturned = -1
        this.expectedModCount = list.modCount
    }

    private fun checkForComodification() {
        if (this.list.modCount != this.expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun add(element: Any?) {
        checkForComodification()
        this.list.add(this.cursor + 1, element)
        // add clears lastReturned, so a remove or set needs another next or previous first.
        this.lastReturned = -1
        this.cursor += 1
        this.expectedModCount = this.list.modCount
    }

    override fun hasNext(): Boolean {
        return this.cursor < this.list.size - 1
    }

    override fun hasPrevious(): Boolean {
        return this.cursor >= 0
    }

    override fun next(): Any? {
        checkForComodification()
        val i = this.cursor + 1
        this.lastReturned = i
        ListPreconditions.checkIndex(i, this.list.size)
        val next = this.list[i]
        this.cursor = i
        return next
    }

    override fun nextIndex(): Int {
        return this.cursor + 1
    }

    override fun previous(): Any? {
        checkForComodification()
        val i = this.cursor
        ListPreconditions.checkIndex(i, this.list.size)
        this.lastReturned = i
        val previous = this.list[i]
        this.cursor--
        return previous
    }

    override fun previousIndex(): Int {
        return this.cursor
    }

    override fun remove() {
        checkForComodification()
        val i = this.lastReturned
        if (i < 0) {
            ListPreconditions.throwNoLastReturned()
        }
        this.list.removeAt(i)
        // After next or previous returned i, the cursor ends at i - 1, so next yields the element
        // that shifted into i.
        this.cursor = i - 1
        this.lastReturned = -1
        this.expectedModCount = this.list.modCount
    }

    override fun set(element: Any?) {
        checkForComodification()
        val i = this.lastReturned
        if (i < 0) {
            ListPreconditions.throwNoLastReturned()
        }
        this.list.set(i, element)
        this.expectedModCount = this.list.modCount
    }
}
