package app.helpers

/**
 * Marks a branch that is handled by doing nothing, as the communities feed does with a file
 * request that holds no file.
 */
fun doNothing() = Unit
