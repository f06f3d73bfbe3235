package app.listing

/**
 * Joins lists that may be absent, in the given order: null only when every list is null.
 */
object ListMerger {
    fun <T> merge(vararg lists: List<T>?): List<T>? =
        if (lists.all { it == null }) null else lists.flatMap { it.orEmpty() }
}
