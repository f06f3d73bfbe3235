/*
 * Turns a past or future moment into a short phrase relative to the clock from TimeProvider. Gaps
 * under a day read as minutes or hours, one calendar day as yesterday or tomorrow, and under a
 * week as a day count. Anything else is a long date from DateFormatter, with the year left out
 * when both moments fall in the same local year. Each public method computes the signed gap to
 * now, the same-year flag and the calendar-day count, then hands them to the private formatter of
 * the same name, which takes the first matching case.
 */
package app.datetime

import android.content.Context
import app.di3.ResourceIds
import app.di3.StringResourceIds
import app.helpers.DateTimeFormatProvider
import app.links.TimeProvider
import app.time.Timestamp
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round
import kotlinx.datetime.Instant

class PluralRelativeTimeFormatter constructor(
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: TimeProvider
) : DateTimeFormatter {

    // Counts whole calendar days between the local dates of both timestamps.
    private fun daysBetween(date1: Long, date2: Long): Int {
        val calendar1 = Calendar.getInstance()
        // calendar2 starts at calendar1's instant, so both share the current time of day; only
        // their year and day of year are then replaced, so the two differ by whole days.
        val calendar2 = Calendar.getInstance().apply {
            timeInMillis = calendar1.timeInMillis
        }
        // calendar3 only serves to read out the local year and day of year of each input.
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
        // Rounding absorbs the hour that a daylight-saving change adds or removes. Example: 23:30
        // on 1 March and 00:30 on 2 March are one hour apart but give 1.
        return abs(round((calendar1.timeInMillis - calendar2.timeInMillis).toDouble() / 86400000L)).toInt()
    }

    private fun formatRelativeDate(
        instant: Instant,
        past: Boolean,
        absoluteMillis: Long,
        sameYear: Boolean,
        days: Int
    ): String {
        return when {
            absoluteMillis < 3600000L -> {
                // Under one hour, minutes are floored but never below 1, so a 20-second gap reads
                // as 1 minute.
                val minutes = max((absoluteMillis / 60000L).toInt(), 1)
                context.resources.getQuantityString(StringResourceIds.minutesAgo, minutes, minutes)
            }
            absoluteMillis < 86400000L -> {
                // Hours are floored, so 23 hours 59 minutes gives 23.
                val hours = (absoluteMillis / 3600000L).toInt()
                context.resources.getQuantityString(StringResourceIds.hoursAgo, hours, hours)
            }
            // Gaps of a full day or more get here; a calendar-day count of 1 picks yesterday or
            // tomorrow by direction.
            days < 2 -> if (past) {
                context.resources.getString(ResourceIds.yesterday)
            } else {
                context.resources.getString(ResourceIds.tomorrow)
            }
            days < 7 -> {
                // The count uses elapsed time rounded to the nearest day, not calendar days, so a
                // gap with days 6 and 6.6 days elapsed reads as 7.
                val daysPassed = round(absoluteMillis.toDouble() / 86400000L).toInt()
                context.resources.getQuantityString(StringResourceIds.daysAgo, daysPassed, daysPassed)
            }
            // Beyond a week, the date is printed through the Instant overloads of DateFormatter.
            sameYear -> DateFormatter.formatLongDateWithoutYearLocal(dateTimeFormatProvider, instant)
            else -> DateFormatter.formatLongDateLocal(dateTimeFormatProvider, instant)
        }
    }

    /**
     * Applies the same rules as the Instant version above to Timestamp input, printing dates
     * through the Timestamp overloads of DateFormatter.
     */
    private fun formatRelativeInstant(
        instant: Timestamp,
        past: Boolean,
        absoluteMillis: Long,
        sameYear: Boolean,
        days: Int
    ): String {
        return when {
            absoluteMillis < 3600000L -> {
                val minutes = max((absoluteMillis / 60000L).toInt(), 1)
                context.resources.getQuantityString(StringResourceIds.minutesAgo, minutes, minutes)
            }
            absoluteMillis < 86400000L -> {
                val hours = (absoluteMillis / 3600000L).toInt()
                context.resources.getQuantityString(StringResourceIds.hoursAgo, hours, hours)
            }
            days < 2 -> if (past) {
                context.resources.getString(ResourceIds.yesterday)
            } else {
                context.resources.getString(ResourceIds.tomorrow)
            }
            days < 7 -> {
                val daysPassed = round(absoluteMillis.toDouble() / 86400000L).toInt()
                context.resources.getQuantityString(StringResourceIds.daysAgo, daysPassed, daysPassed)
            }
            sameYear -> requireNotNull(DateFormatter.formatLongDateWithoutYear(dateTimeFormatProvider, instant))
            else -> requireNotNull(DateFormatter.formatLongDate(dateTimeFormatProvider, instant))
        }
    }

    /**
     * Both years are read in the Calendar's default zone, matching the local dates that
     * daysBetween compares.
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
        // difference is now minus instant, so a positive value marks a past moment; its absolute
        // value feeds the minute and hour cases.
        val difference = now - instant
        return formatRelativeDate(
            instant,
            difference.isPositive(),
            difference.absoluteValue.inWholeMilliseconds,
            isSameYear(instant.toEpochMilliseconds(), now.toEpochMilliseconds()),
            daysBetween(instant.toEpochMilliseconds(), now.toEpochMilliseconds())
        )
    }

    override fun formatRelativeInstant(instant: Timestamp): String {
        val now = Timestamp.of(timeProvider.currentTimeMillis())
        // A positive difference is treated as past, and its absolute value serves as the elapsed
        // millis.
        val difference = now.differenceFrom(instant)
        return formatRelativeInstant(
            instant,
            difference > 0,
            abs(difference),
            isSameYear(instant.millis, now.millis),
            daysBetween(instant.millis, now.millis)
        )
    }
}
