package date

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object GmtDateFactory {
    private val GMT = TimeZone.getTimeZone("GMT")

    // Defaults to the current time when no timestamp is given.
    operator fun invoke(timestamp: Long? = null): GmtDate {
        // Locale.ROOT keeps the calendar fields independent of the device locale.
        return Calendar.getInstance(GMT, Locale.ROOT)
            .let { fromCalendar(it, timestamp) }
    }

    @Suppress("MagicNumber")
    fun fromCalendar(
        gmtCalendar: Calendar,
        timestamp: Long?
    ): GmtDate {
        // if given timestamp is not null, use it. Otherwise calendar current timestamp
        // is used.
        timestamp?.let { gmtCalendar.timeInMillis = it }

        // make sure we're up to date with Daylight Savings time too
        val millis = gmtCalendar.get(Calendar.ZONE_OFFSET) + gmtCalendar.get(Calendar.DST_OFFSET)
        val second = gmtCalendar.get(Calendar.SECOND)
        val minute = gmtCalendar.get(Calendar.MINUTE)
        val hour = gmtCalendar.get(Calendar.HOUR_OF_DAY)
        // Calendar days run [Sunday: 1 .. Saturday: 7]. Map the calendar index to [Monday: 0, ...]
        val dayOfWeekIndex = (gmtCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val dayOfWeek = DayOfWeek.fromIndex(dayOfWeekIndex)
        val dayOfMonth = gmtCalendar.get(Calendar.DAY_OF_MONTH)
        val dayOfYear = gmtCalendar.get(Calendar.DAY_OF_YEAR)

        // Calendar.MONTH is zero-based, so January passes 0 to fromIndex.
        val month = Month.fromIndex(gmtCalendar.get(Calendar.MONTH))
        val year = gmtCalendar.get(Calendar.YEAR)

        return GmtDate(
            seconds = second,
            minutes = minute,
            hours = hour,
            dayOfWeek = dayOfWeek,
            dayOfMonth = dayOfMonth,
            dayOfYear = dayOfYear,
            month = month,
            year = year,
            timestamp = gmtCalendar.timeInMillis + millis
        )
    }
}
