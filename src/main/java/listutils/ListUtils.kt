package listutils

/**
 * A new list with [element] first, then the elements of this list.
 */
fun <T> List<T>.prepend(element: T): List<T> = listOf(element) + this
