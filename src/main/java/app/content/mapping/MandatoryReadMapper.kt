/*
 * Reads the mandatory-read confirmation time and flag from the content_widget_item_ columns of the
 * current row; either may be null.
 */
package app.content.mapping

import android.database.Cursor
import app.db.readBooleanOrNull
import app.db.readTimestamp
import app.time.Timestamp

internal fun Cursor.readMandatoryReadConfirmedAt(): Timestamp? {
    return readTimestamp("content_widget_item_mandatory_read_confirmed_at")
}

internal fun Cursor.readMandatoryReadConfirmed(): Boolean? {
    return readBooleanOrNull("content_widget_item_mandatory_read_is_confirmed")
}
