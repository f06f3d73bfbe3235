/*
 * Throws when an index or a range lies outside a list of the given size, and otherwise returns
 * with no effect.
 */
package app.collections.internal

/**
 * Bounds checks of the read-only list views.
 */
internal object IndexChecks {
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    /**
     * toIndex is exclusive. With size 5, the range 2 to 5 passes, 2 to 6 throws
     * IndexOutOfBoundsException, and 3 to 2 throws IllegalArgumentException.
     */
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }
}
