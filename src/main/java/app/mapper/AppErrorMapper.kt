package app.mapper

import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2

/**
 * Turns an error report handed to the monitor (Log2) into the AppError that the log managers send:
 * the same message, cause and metadata, its severity as the log level and its category as the
 * domain (adaptive cards are rendering).
 */
object AppErrorMapper {

    fun map(log: Log2): AppError = AppError(
        message = log.message,
        level = when (log.severity) {
            ErrorSeverity.INFO -> LogLevel.INFO
            ErrorSeverity.ERROR -> LogLevel.ERROR
        },
        domain = when (log.category) {
            ErrorCategory.API -> LogCategory.API
            ErrorCategory.ADAPTIVE_CARDS -> LogCategory.RENDERING
            ErrorCategory.STORAGE -> LogCategory.STORAGE
        },
        cause = log.cause,
        metadata = log.metadata
    )
}
