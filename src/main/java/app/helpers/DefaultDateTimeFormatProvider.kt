package app.helpers

import java.text.DateFormat
import java.util.Locale

/**
 * The date and time formats of the user's locale. Each read makes a new format for the current
 * locale, as the formats are not thread-safe and the locale may change.
 */
class DefaultDateTimeFormatProvider(
    private val dateFormatSource: DateFormatSource,
    private val localeSource: LocaleSource,
) : DateTimeFormatProvider {
    // File names are the same in every language.
    override val fileDateWithTimeFormat: DateFormat
        get() = dateFormatSource.fromPattern("yyyyMMdd_HHmm", Locale.US)
    override val longDateFormat: DateFormat
        get() = skeleton("MMMMdyyyy")
    override val longDateWithDayFormat: DateFormat
        get() = skeleton("EEEEMMMMdyyyy")
    override val longDateWithTimeFormat: DateFormat
        get() = skeleton("MMMMdyyyyjmm")
    override val longDateFormatWithoutYear: DateFormat
        get() = skeleton("MMMMd")
    override val mediumDateFormat: DateFormat
        get() = skeleton("MMMdyyyy")
    override val shortDateFormat: DateFormat
        get() = skeleton("yMd")
    override val timeFormat: DateFormat
        get() = skeleton("jmm")
    override val longDateWithDayAndTimeFormat: DateFormat
        get() = skeleton("EEEEMMMMdjmm")

    private fun skeleton(skeleton: String): DateFormat = dateFormatSource.fromSkeleton(skeleton, localeSource.locale)
}
