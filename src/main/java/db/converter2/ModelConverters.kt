/*
 * Stores a StreamViewMode in a text column as JSON and reads it back, using the default Json
 * configuration and the type's generated serializer in both directions.
 */
package db.converter2

import app.stream2.StreamViewMode
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

/** Adapter to convert streamViewMode into json to string. */
val converter: ColumnAdapter<StreamViewMode, String> = object : ColumnAdapter<StreamViewMode, String> {
    // Decoding throws if the stored text is not valid JSON for StreamViewMode.
    override fun decode(databaseValue: String): StreamViewMode = requireNotNull(Json.decodeFromString(StreamViewMode.serializer(), databaseValue))
    override fun encode(value: StreamViewMode): String = Json.encodeToString(StreamViewMode.serializer(), value)
}
