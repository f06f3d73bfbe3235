/*
 * Runs a block and returns a fallback if it throws any Exception; Errors still propagate.
 */
package app.util5

fun <T> runOrDefault(default: T, block: () -> T): T = try {
    block()
} catch (e: Exception) {
    default
}

fun <T> runOrNull(block: () -> T): T? = runOrDefault(null, block)
