package app.util

/**
 * Marks a branch that the caller does not support: it throws with [message].
 */
fun unsupported(message: String): Nothing = throw UnsupportedOperationException(message)
