/*
 * Lets a DateTimeFormatProvider format a Timestamp as a medium date or a time by passing itself to
 * DateFormatter.
 */
package app.datetime

import app.helpers.DateTimeFormatProvider
import app.time.Timestamp

fun DateTimeFormatProvider.formatMediumDate(instant: Timestamp): String =
    DateFormatter.formatMediumDate(this, instant)

fun DateTimeFormatProvider.formatTime(instant: Timestamp): String =
    DateFormatter.formatTime(this, instant)
