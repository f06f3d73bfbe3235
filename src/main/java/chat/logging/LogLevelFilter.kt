/*
 * Decides whether a priority passes the configured level: NOTHING blocks all, ALL passes all, and
 * other levels pass priorities at or above their threshold.
 */
package chat.logging

import app.logging5.LogFilter
import app.logging5.LogPriority

internal class LogLevelFilter(private val logLevel: LogLevel) : LogFilter {
    override fun isLoggable(priority: LogPriority, tag: String): Boolean {
        // Used as an expression, so every LogLevel case must be covered.
        return when (logLevel) {
            LogLevel.NOTHING -> false
            LogLevel.ALL -> true
            LogLevel.DEBUG -> priority.level >= LogPriority.DEBUG.level
            LogLevel.WARN -> priority.level >= LogPriority.WARN.level
            LogLevel.ERROR -> priority.level >= LogPriority.ERROR.level
        }
    }
}
