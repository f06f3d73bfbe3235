/*
 * Formats millisecond timestamps with the patterns supplied by a DateTimeFormatProvider so that
 * the printed text shows the device's local wall-clock time. Every public method picks one pattern
 * and passes it, with the epoch millis of its Timestamp, kotlinx Instant or ZonedDateTime, to
 * formatWithZone. That method shifts the millis by a zone offset and then formats them in UTC. The
 * Timestamp overloads carry @JvmStatic, while the Instant overloads reach the same path without
 * it. One Date per thread is reused by every call.
 */
package app.datetime

import app.helpers.DateTimeFormatProvider
import app.time.Timestamp
import java.text.DateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.TimeZone
import kotlinx.datetime.Instant

object DateFormatter {

    /**
     * Each thread gets its own Date, created on first use and then overwritten by every
     * formatWithZone call on that thread, so no Date is allocated per format.
     */
    private val dateCache = object : ThreadLocal<Date>() {
        override fun initialValue(): Date {
            return Date()
        }
    }

    private val utcZone = TimeZone.getTimeZone("UTC")

    // Shifts the time by the given offset and formats it in the given zone.
    private fun formatWithZone(
        format: DateFormat,
        millis: Long,
        offset: Int = TimeZone.getDefault().getOffset(millis),
        zoneId: String = utcZone.id
    ): String {
        val date = dateCache.get()
        // Example: with a default zone at UTC+2 and millis 0, the offset is 7,200,000, the Date
        // holds 02:00 UTC, and the UTC formatter prints 02:00 on 1 January 1970, which is the
        // local clock time.
        date.time = millis + offset
        // The zone is written onto the provider's DateFormat object itself on every call, so that
        // object keeps the last zone set here.
        format.timeZone = TimeZone.getTimeZone(zoneId)
        return format.format(date)
    }

    @JvmStatic
    fun formatFileDateTime(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.fileDateWithTimeFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatLongDate(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatLongDateWithDay(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateWithDayFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatLongDateWithTime(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateWithTimeFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatLongDateWithoutYear(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateFormatWithoutYear,
            instant.millis
        )
    }

    @JvmStatic
    fun formatMediumDate(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.mediumDateFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatShortDate(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.shortDateFormat,
            instant.millis
        )
    }

    @JvmStatic
    fun formatTime(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Timestamp
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.timeFormat,
            instant.millis
        )
    }

    /**
     * Uses the same pattern as formatLongDate, but reads the epoch millis from a kotlinx Instant.
     */
    fun formatLongDateLocal(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Instant
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateFormat,
            instant.toEpochMilliseconds()
        )
    }

    fun formatZonedDateTime(
        dateTimeFormatProvider: DateTimeFormatProvider,
        time: ZonedDateTime?
    ): String? {
        // A null time yields null rather than text; any other time goes through the device zone.
        return if (time == null) {
            null
        } else {
            // The time is converted to the device zone before its millis and offset in milliseconds
            // are passed on, to be printed in UTC.
            val localDateTime = time.withZoneSameInstant(ZoneId.systemDefault())
            // Example: 10:00 at +09:00 viewed with a device zone of +01:00 is 01:00Z, so the
            // millis of 01:00Z plus 3,600,000 print as 02:00 in UTC.
            formatWithZone(
                dateTimeFormatProvider.longDateWithDayAndTimeFormat,
                localDateTime.toInstant().toEpochMilli(),
                localDateTime.offset.totalSeconds * 1000,
                utcZone.id
            )
        }
    }

    fun formatDayAndTime(
        dateTimeFormatProvider: DateTimeFormatProvider,
        date: Instant
    ): String {
        return formatWithZone(dateTimeFormatProvider.longDateWithDayAndTimeFormat, date.toEpochMilliseconds())
    }

    fun formatLongDateWithoutYearLocal(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Instant
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.longDateFormatWithoutYear,
            instant.toEpochMilliseconds()
        )
    }

    fun formatShortDateLocal(
        dateTimeFormatProvider: DateTimeFormatProvider,
        instant: Instant
    ): String {
        return formatWithZone(
            dateTimeFormatProvider.shortDateFormat,
            instant.toEpochMilliseconds()
        )
    }
}
