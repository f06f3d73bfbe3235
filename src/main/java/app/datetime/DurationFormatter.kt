package app.datetime

import java.util.concurrent.TimeUnit

/**
 * Formats a duration for display.
 */
interface DurationFormatter {
    fun formatDuration(duration: Long, timeUnit: TimeUnit): String
}
