/*
 * Checks PluralRelativeTimeFormatter and SimpleRelativeTimeFormatter against a clock frozen at a
 * fixed instant and date formats built in the US locale. Each case is given as an offset from that
 * instant, through ago() or directly. Counts are checked near the unit boundaries: minutes, hours,
 * yesterday and tomorrow, day counts, and a date beyond a week. The last test changes the JVM
 * default time zone to show that day counts follow the device's calendar dates rather than UTC.
 */
package app.datetime

import android.content.Context
import app.helpers.DateTimeFormatProvider
import app.links.DayPart
import app.links.TimeProvider
import app.time.Timestamp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RelativeTimeFormatterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // 2024-03-15 12:00 UTC
    private val now = 1710504000000L
    /**
     * The clock always returns the same instant, so every expected string is computed against the
     * same reference point.
     */
    private val clock = object : TimeProvider {
        override fun currentTimeMillis() = now
        override fun currentDayPart() = DayPart.AFTERNOON
    }
    private val formats = object : DateTimeFormatProvider {
        // Each getter builds a new US-locale SimpleDateFormat. No zone is set on it, so it formats
        // in the JVM default zone.
        private fun utc(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US)
        override val fileDateWithTimeFormat get() = utc("yyyyMMdd_HHmm")
        override val longDateFormat get() = utc("MMMM d, yyyy")
        override val longDateWithDayFormat get() = utc("EEEE, MMMM d, yyyy")
        override val longDateWithTimeFormat get() = utc("MMMM d, yyyy HH:mm")
        override val longDateFormatWithoutYear get() = utc("MMMM d")
        override val mediumDateFormat get() = utc("MMM d, yyyy")
        override val shortDateFormat get() = utc("M/d/yy")
        override val timeFormat get() = utc("HH:mm")
        override val longDateWithDayAndTimeFormat get() = utc("EEEE, MMMM d HH:mm")
    }
    private val minute = 60_000L
    private val hour = 60 * minute
    private val day = 24 * hour

    /**
     * Builds the timestamp the given number of milliseconds before the frozen instant.
     */
    private fun ago(millis: Long) = Timestamp.of(now - millis)

    @Test
    fun pluralFormatterCountsMinutesHoursAndDaysThenFallsBackToTheDate() {
        val formatter = PluralRelativeTimeFormatter(context, formats, clock)
        // Thirty seconds ago still prints as one minute, so an interval under a minute is not
        // shown as zero.
        assertEquals("1 minute ago", formatter.formatRelativeInstant(ago(30_000L)))
        // Five hours and 59 minutes prints as five hours, so whole hours are truncated rather than
        // rounded.
        assertEquals("5 hours ago", formatter.formatRelativeInstant(ago(5 * hour + 59 * minute)))
        assertEquals("Yesterday", formatter.formatRelativeInstant(ago(day + hour)))
        assertEquals("Tomorrow", formatter.formatRelativeInstant(Timestamp.of(now + day + hour)))
        // In UTC, 3.6 days before noon is 21:36 four calendar days earlier. The count of 4
        // therefore comes from calendar dates, not from the raw 3.6.
        assertEquals("4 days ago", formatter.formatRelativeInstant(ago((3.6 * day).toLong())))
        // A week or more away prints the date, without the year when it is the same year.
        val offset = TimeZone.getDefault().getOffset(now - 20 * day)
        // The expected text adds the default zone's offset for that instant and then formats it as
        // UTC. This yields the local calendar date in the same pattern the formatter uses without
        // the year.
        assertEquals(
            SimpleDateFormat("MMMM d", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(now - 20 * day + offset),
            formatter.formatRelativeInstant(ago(20 * day))
        )
    }

    @Test
    fun simpleFormatterNamesTheDayUnderAWeek() {
        val formatter = SimpleRelativeTimeFormatter(context, formats, clock)
        assertEquals("Today", formatter.formatRelativeInstant(ago(3 * hour)))
        assertEquals("Yesterday", formatter.formatRelativeInstant(ago(day)))
    }

    @Test
    fun bothFormattersCountDaysOnTheDatesOfTheDevicesZone() {
        val zone = TimeZone.getDefault()
        // In this zone the frozen instant falls nine hours later on the clock, which moves both
        // earlier instants onto different dates than in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // Now is 21:00 on March 15 in Tokyo: 20 hours earlier is 01:00 the same day there, 44
            // hours earlier is 01:00 the day before, though both fall a day earlier in UTC.
            assertEquals("Today", SimpleRelativeTimeFormatter(context, formats, clock).formatRelativeInstant(ago(20 * hour)))
            assertEquals("Yesterday", PluralRelativeTimeFormatter(context, formats, clock).formatRelativeInstant(ago(44 * hour)))
        } finally {
            // Restores the original default zone so later tests in the same JVM are not shifted.
            TimeZone.setDefault(zone)
        }
    }
}
