package app.logging2

/**
 * One error report handed to the registered monitor: what happened, how serious, where, the
 * exception if any, and extra data.
 */
data class Log2(
    val message: String,
    val severity: ErrorSeverity,
    val category: ErrorCategory,
    val cause: Throwable? = null,
    val metadata: Map<String, Any?> = emptyMap()
)
