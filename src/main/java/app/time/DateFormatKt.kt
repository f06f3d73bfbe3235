/*
 * Formats timestamps through the given provider: formatShort uses its formatMediumDate and
 * formatLong uses its formatTime.
 */
package app.time

import app.datetime.formatMediumDate
import app.datetime.formatTime
import app.helpers.DateTimeFormatProvider

fun Timestamp.formatShort(dateTimeFormatProvider: DateTimeFormatProvider): String
    = dateTimeFormatProvider.formatMediumDate(this)

fun Timestamp.formatLong(dateTimeFormatProvider: DateTimeFormatProvider): String
    = dateTimeFormatProvider.formatTime(this)
