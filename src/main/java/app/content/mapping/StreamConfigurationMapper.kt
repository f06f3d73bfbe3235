/*
 * Maps a stream configuration between a cursor row and ContentValues, using the same
 * stream_configuration_ column names in both directions.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.putLong
import app.db.putPayload
import app.db.putViewMode
import app.db.readInt
import app.db.readLocalizedString
import app.db.readString
import app.db.readTimestamp
import app.db.readViewMode
import com.calvinor.android.http.model.ApiStreamConfiguration

/**
 * Id, creation date and label are required, and a null in any of them throws
 * IllegalArgumentException; content limit, priority and view mode are passed on as read.
 */
internal fun Cursor.readStreamConfiguration(): ApiStreamConfiguration = ApiStreamConfiguration(
    id = requireNotNull(readString("stream_configuration_id")),
    contentLimit = readInt("stream_configuration_content_limit"),
    creationDate = requireNotNull(readTimestamp("stream_configuration_creation_date")),
    label = requireNotNull(readLocalizedString("stream_configuration_label")),
    priority = readInt("stream_configuration_priority"),
    viewMode = readViewMode("stream_configuration_view_mode")
)

/**
 * Writes every field the reader reads, with creationDate stored through putLong and label through
 * putPayload.
 */
internal fun ApiStreamConfiguration.toContentValues() = ContentValues().also {
    it.put("stream_configuration_id", id)
    it.put("stream_configuration_content_limit", contentLimit)
    it.putLong("stream_configuration_creation_date", creationDate)
    it.putPayload("stream_configuration_label", label)
    it.put("stream_configuration_priority", priority)
    it.putViewMode("stream_configuration_view_mode", viewMode)
}
