/*
 * Splits a duration into whole hours, minutes and seconds and fills one of two localized
 * templates, depending on whether a whole hour is present.
 */
package app.datetime

import android.content.Context
import app.di3.ResourceIds
import java.util.concurrent.TimeUnit

class DurationFormatter2 constructor(
    private val context: Context
    ) : DurationFormatter {

    override fun formatDuration(duration: Long, timeUnit: TimeUnit): String {
        // Sub-second parts are truncated; for example, 3725 seconds give hours 1, minutes 2 and
        // seconds 5.
        val seconds = timeUnit.toSeconds(duration)
        val hours = seconds / 3600
        val minutes = seconds / 60 % 60
        val remainingSeconds = seconds % 60
        return if (hours > 0) {
            String.format(context.resources.getString(ResourceIds.durationWithHours), hours, minutes, remainingSeconds)
        } else {
            String.format(context.resources.getString(ResourceIds.durationWithoutHours), minutes, remainingSeconds)
        }
    }
}
