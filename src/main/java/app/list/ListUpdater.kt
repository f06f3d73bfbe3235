package app.list

/**
 * Builds the next list of a state from its current one, leaving the current list as it was.
 */
object ListUpdater {
    /** The current list with [value] added at its end. */
    fun <T> add(current: List<T>, value: T): List<T> = current + value

    /** The current list without the first entry equal to [value]; unchanged when there is none. */
    fun <T> remove(current: List<T>, value: T): List<T> = current - value
}
