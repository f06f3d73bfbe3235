/*
 * Describes a moment only by its local calendar day relative to the clock from TimeProvider:
 * today, yesterday or tomorrow, and otherwise a long date from DateFormatter. The year is left out
 * when both moments share a local year. Each public method works out the direction, the same-year
 * flag and the calendar-day count, then passes them to the private formatter of the same name.
 * Elapsed time within a day plays no part in the result.
 */
package app.datetime

import android.content.Context
import app.di3.ResourceIds
import app.helpers.DateTimeFormatProvider
import app.links.TimeProvider
import app.time.Timestamp
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.round
import kotlinx.datetime.Instant

class SimpleRelativeTimeFormatter constructor(
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: TimeProvider
) : DateTimeFormatter {

    // Counts whole calendar days between the local dates of both timestamps.
    private fun daysBetween(date1: Long, date2: Long): Int {
        val calendar1 = Calendar.getInstance()
        // Both calendars start at the same instant, so once their dates are replaced they differ
        // only by whole days, give or take a daylight-saving hour that the rounding removes.
        val calendar2 = Calendar.getInstance().apply {
            timeInMillis = calendar1.timeInMillis
        }
        val calendar3 = Calendar.getInstance().apply { timeZone = TimeZone.getDefault() }
        calendar3.timeInMillis = date1
        calendar1.apply {
            timeZone = TimeZone.getDefault()
            set(Calendar.YEAR, calendar3.get(Calendar.YEAR))
            set(Calendar.DAY_OF_YEAR, calendar3.get(Calendar.DAY_OF_YEAR))
        }
        calendar3.timeInMillis = date2
        calendar2.apply {
            timeZone = TimeZone.getDefault()
            set(Calendar.YEAR, calendar3.get(Calendar.YEAR))
            set(Calendar.DAY_OF_YEAR, calendar3.get(Calendar.DAY_OF_YEAR))
        }
        // Example: 23:00 on one day and 01:00 the next are two hours apart but one calendar day
        // apart, giving 1.
        return abs(round((calendar1.timeInMillis - calendar2.timeInMillis).toDouble() / 86400000L)).toInt()
    }

    private fun formatRelativeDate(
        instant: Instant,
        past: Boolean,
        sameYear: Boolean,
        days: Int
    ): String {
        return when {
            // Zero days means the same local date, whether the moment is earlier or later today.
            days < 1 -> context.resources.getString(ResourceIds.today)
            // Example: 23:00 yesterday viewed at 01:00 reads as yesterday, although only two hours
            // have passed.
            days < 2 -> if (past) {
                context.resources.getString(ResourceIds.yesterday)
            } else {
                context.resources.getString(ResourceIds.tomorrow)
            }
            // Two or more days apart in either direction falls through to a printed date.
            sameYear -> DateFormatter.formatLongDateWithoutYearLocal(dateTimeFormatProvider, instant)
            else -> DateFormatter.formatLongDateLocal(dateTimeFormatProvider, instant)
        }
    }

    /**
     * Mirrors the Instant version for Timestamp input, using the Timestamp overloads of
     * DateFormatter.
     */
    private fun formatRelativeInstant(
        instant: Timestamp,
        past: Boolean,
        sameYear: Boolean,
        days: Int
    ): String {
        return when {
            days < 1 -> context.resources.getString(ResourceIds.today)
            days < 2 -> if (past) {
                context.resources.getString(ResourceIds.yesterday)
            } else {
                context.resources.getString(ResourceIds.tomorrow)
            }
            sameYear -> requireNotNull(DateFormatter.formatLongDateWithoutYear(dateTimeFormatProvider, instant))
            else -> requireNotNull(DateFormatter.formatLongDate(dateTimeFormatProvider, instant))
        }
    }

    /**
     * Years are compared in the device's default zone, as daysBetween compares dates.
     */
    private fun isSameYear(instant1: Long, instant2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = instant1
        val year1 = calendar[Calendar.YEAR]
        calendar.timeInMillis = instant2
        return (year1 == calendar[Calendar.YEAR])
    }

    override fun formatRelativeDate(instant: Instant): String {
        val now = Instant.fromEpochMilliseconds(timeProvider.currentTimeMillis())
        // Only the sign of difference is used, to choose between yesterday and tomorrow.
        val difference = now - instant
            return formatRelativeDate(
                instant,
                difference.isPositive(),
                isSameYear(instant.toEpochMilliseconds(), now.toEpochMilliseconds()),
                daysBetween(instant.toEpochMilliseconds(), now.toEpochMilliseconds())
            )
    }

    override fun formatRelativeInstant(instant: Timestamp): String {
        val now = Timestamp.of(timeProvider.currentTimeMillis())
        // Only the sign matters here; a positive difference is treated as a past moment.
        val difference = now.differenceFrom(instant)

        return formatRelativeInstant(
            instant,
            difference > 0,
            isSameYear(instant.millis, now.millis),
            daysBetween(instant.millis, now.millis)
        )
    }

}
