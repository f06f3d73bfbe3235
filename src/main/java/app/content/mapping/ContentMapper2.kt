package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader
import app.feed2.StreamConfigurationContent

/**
 * The link rows between a stream configuration and a content (StreamConfigurations_Contents),
 * keyed by both ids, with the content's position in the stream.
 */
object ContentMapper2 {

    @JvmStatic
    fun toContentValues(item: StreamConfigurationContent): ContentValues = ContentValues().apply {
        put("stream_configuration_content__stream_configuration_id", item.streamConfigurationId)
        put("stream_configuration_content__content_id", item.contentId)
        put("stream_configuration_content__position", item.position)
    }

    /** Reads back a row that [toContentValues] wrote. */
    @JvmStatic
    fun mapRow(cursor: Cursor): StreamConfigurationContent = StreamConfigurationContent(
        streamConfigurationId = requireNotNull(CursorReader.getString(cursor, "stream_configuration_content__stream_configuration_id")),
        contentId = requireNotNull(CursorReader.getString(cursor, "stream_configuration_content__content_id")),
        position = CursorReader.getInt(cursor, "stream_configuration_content__position", -1)
    )
}
