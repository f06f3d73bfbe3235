package app.datetime

import app.time.Timestamp
import kotlinx.datetime.Instant

/**
 * Prints a moment relative to now ("5 minutes ago", "yesterday"), or as a date when it is a week
 * or more away.
 */
interface DateTimeFormatter {
    fun formatRelativeDate(instant: Instant): String
    fun formatRelativeInstant(instant: Timestamp): String
}
