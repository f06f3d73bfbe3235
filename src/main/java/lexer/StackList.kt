/*
 * A MutableList of nullable values that also works as a stack whose top is the last element. push
 * appends, peek reads the last element, and pop returns it and removes it. Every list operation
 * forwards to one private list, so indices and iteration run in push order, bottom first.
 */
package lexer

open class StackList : MutableList<Any?> {
    /**
     * The only storage; every override below reads or changes this list.
     */
    private val items = mutableListOf<Any?>()

    override val size: Int get() = items.size

    /**
     * On an empty stack last() throws NoSuchElementException.
     */
    fun peek(): Any? = last()

    /**
     * The top is read before it is removed, so an empty stack throws without changing anything;
     * after push(1), push(2), pop returns 2 and leaves [1].
     */
    fun pop(): Any? = last().also { removeAt(size - 1) }

    fun push(obj: Any?) {
        add(obj)
    }

    override fun add(index: Int, element: Any?) {
        items.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean = items.addAll(index, elements)

    /**
     * Removing through these iterators changes the stack itself.
     */
    override fun listIterator(): MutableListIterator<Any?> = items.listIterator()

    override fun remove(element: Any?): Boolean = items.remove(element)

    override fun add(element: Any?): Boolean = items.add(element)

    override fun addAll(elements: Collection<Any?>): Boolean = items.addAll(elements)

    override fun clear() {
        items.clear()
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> = items.listIterator(index)

    override fun removeAt(index: Int): Any? = items.removeAt(index)

    override fun contains(element: Any?): Boolean = items.contains(element)

    override fun containsAll(elements: Collection<Any?>): Boolean = items.containsAll(elements)

    override fun get(index: Int): Any? = items[index]

    override fun indexOf(element: Any?): Int = items.indexOf(element)

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun iterator(): MutableIterator<Any?> = items.iterator()

    override fun lastIndexOf(element: Any?): Int = items.lastIndexOf(element)

    override fun removeAll(elements: Collection<Any?>): Boolean = items.removeAll(elements)

    override fun retainAll(elements: Collection<Any?>): Boolean = items.retainAll(elements)

    override fun set(index: Int, element: Any?): Any? = items.set(index, element)

    /**
     * The sublist is a view of the backing list, so writes through it alter the stack.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> = items.subList(fromIndex, toIndex)
}
