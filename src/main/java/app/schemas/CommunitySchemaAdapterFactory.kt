package app.schemas

import app.db.stream.DbStream
import db.converter.JsonFilterConverter
import db.converter.JsonSettingsConverter
import db.converter2.converter as streamViewModeConverter

/**
 * The dbStream table's adapters, which createDatabase hands to Database.create (written from that
 * call): the title as localized JSON text, the creation date as the Timestamp's JSON text and the
 * view mode as the StreamViewMode's.
 */
object CommunitySchemaAdapterFactory {
    fun create(): DbStream.Adapter = DbStream.Adapter(
        stream_titleAdapter = JsonFilterConverter.converter,
        stream_creationDateAdapter = JsonSettingsConverter.converter,
        stream_viewModeAdapter = streamViewModeConverter,
    )
}
