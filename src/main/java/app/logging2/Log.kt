package app.logging2

/**
 * One log entry; error and metadata default to none and an empty map, so only message, level and
 * domain are required.
 */
data class Log(

    // ---- What happened ----
    val message: String,

    // ---- Severity ----
    val level: ErrorSeverity,

    // ---- Domain/category of error ----
    val domain: ErrorCategory,

    // ---- Throwable, nullable ----
    val error: Throwable? = null,

    // ---- Additional metadata ----
    val metadata: Map<String, Any?> = emptyMap()
)
