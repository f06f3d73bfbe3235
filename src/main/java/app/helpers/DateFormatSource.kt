package app.helpers

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Makes date formats for a locale: from a pattern as given, or from a skeleton (the fields to show,
 * such as "MMMMd") laid out in the locale's own order.
 */
class DateFormatSource {
    fun fromPattern(pattern: String, locale: Locale): DateFormat = SimpleDateFormat(pattern, locale)

    fun fromSkeleton(skeleton: String, locale: Locale): DateFormat =
        SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton), locale)
}
