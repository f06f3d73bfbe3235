package app.core.fn

/**
 * The next step of a chain: a middleware hands the action on with next(action).
 */
typealias Next<T> = (T) -> Unit

fun <T> Next(next: (T) -> Unit): Next<T> = next
