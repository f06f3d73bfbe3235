/*
 * Converts between DbInstant and Timestamp both ways, copying one time value.
 */
package app.db2

import app.time.Timestamp

fun DbInstant.toLocalizedText(): Timestamp = Timestamp.of(time)

fun Timestamp.toTextModel(): DbInstant = DbInstant(millis)
