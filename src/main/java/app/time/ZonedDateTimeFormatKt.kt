package app.time

import app.dateformat.createDateFormat
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Date

/**
 * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance.
 */
private val formatter = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue() = createDateFormat()
}

/**
 * Formats the zoned date time with a per-thread date format.
 */
fun ZonedDateTime.format(): String? =
    formatter.get()?.format(Date.from(toInstant()))
