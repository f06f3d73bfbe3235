/*
 * Immutable list contract. Every change is a call that returns a PersistentList, since the
 * inherited list type has no mutators, and builder gives a MutableList whose build turns a batch
 * of edits back into a PersistentList.
 */
package app.collections

interface PersistentList<E> : ReadOnlyList<E> {

    interface Builder<E> : kotlin.collections.MutableList<E> {

        fun build(): PersistentList<E>
    }

    fun add(element: E): PersistentList<E>

    fun add(index: Int, element: E): PersistentList<E>

    fun addAll(elements: kotlin.collections.Collection<E>): PersistentList<E>

    fun remove(element: E): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    fun removeAll(elements: kotlin.collections.Collection<E>): PersistentList<E>

    fun removeWhere(predicate: (E) -> Boolean): PersistentList<E>

    operator fun set(index: Int, element: E): PersistentList<E>

    fun builder(): Builder<E>
}
