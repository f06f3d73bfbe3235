package app.helpers

import java.text.DateFormat

/**
 * The date and time formats of the user's locale that DateFormatter prints with.
 */
interface DateTimeFormatProvider {
    val fileDateWithTimeFormat: DateFormat
    val longDateFormat: DateFormat
    val longDateWithDayFormat: DateFormat
    val longDateWithTimeFormat: DateFormat
    val longDateFormatWithoutYear: DateFormat
    val mediumDateFormat: DateFormat
    val shortDateFormat: DateFormat
    val timeFormat: DateFormat
    val longDateWithDayAndTimeFormat: DateFormat
}
