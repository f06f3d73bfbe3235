package app.core.fn

/**
 * A callback run when the user takes an action, such as a click.
 */
typealias ActionCallback = () -> Unit

fun ActionCallback(callback: () -> Unit): ActionCallback = callback
