@file:JvmName("EnumEntriesKt")

package app.enums

/**
 * Returns an [EnumEntries] list backed by the given [entries].
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
