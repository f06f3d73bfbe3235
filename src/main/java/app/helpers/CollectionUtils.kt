/*
 * A null collection counts as empty in every check here, so isNullOrEmpty and isEmpty answer
 * alike, and any() is false for null.
 */
package app.helpers

import java.util.function.Predicate

/**
 * Null-safe collection checks for callers in Java and Kotlin.
 */
object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    /**
     * any stops at the first item the predicate passes.
     */
    @JvmStatic
    fun <T> any(collection: Collection<T>?, predicate: Predicate<T>): Boolean =
        collection != null && collection.any { predicate.test(it) }

    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()
}
