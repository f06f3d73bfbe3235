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
