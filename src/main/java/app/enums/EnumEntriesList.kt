/*
 * Wraps an enum array as a read-only list whose membership and position lookups go straight to an
 * ordinal instead of scanning the array.
 */
package app.enums

import java.io.Serializable

//region immutable list of enum entries

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    // O(1) complexity for contains, indexOf and lastIndexOf
    override fun contains(element: E): Boolean {
        // This relies on the array holding each constant at its own ordinal; if an ordinal falls
        // outside the array, getOrNull gives null, so the answer is false or -1.
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) == element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) != element) -1 else ordinal
    }

    override fun lastIndexOf(element: E): Int = indexOf(element)
}

//endregion
