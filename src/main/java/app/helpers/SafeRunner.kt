package app.helpers

/**
 * Only Exception is caught; other Throwables such as Error still propagate.
 */
fun runOrDefault(defaultValue: Any?, block: () -> Any?): Any? {
	return try {
		block()
	} catch (e: Exception) {
		defaultValue
	}
}

fun runSafely(block: () -> Any?): Any? = runOrDefault(null, block)

/**
 * The runners above under the name that their callers import, keeping the block's type.
 */
@Suppress("UNCHECKED_CAST")
object SafeRunner {
	fun <T> runOrDefault(defaultValue: T, block: () -> T): T = app.helpers.runOrDefault(defaultValue, block) as T

	fun <T> runSafely(block: () -> T): T? = app.helpers.runSafely(block) as T?

	fun <T> runOrNull(block: () -> T): T? = runSafely(block)
}
