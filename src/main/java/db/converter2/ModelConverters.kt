package db.converter2

import app.stream2.StreamViewMode
import i9.b_2
import kotlinx.serialization.json.Json

/** Adapter to convert streamViewMode into json to string. */
val converter: b_2<StreamViewMode, String> = object : b_2<StreamViewMode, String> {
    // Decoding fails on text that is not valid JSON for StreamViewMode, so stored values must be
    // written by the encoder below.
    override fun b(databaseValue: String): StreamViewMode = requireNotNull(Json.decodeFromString(StreamViewMode.serializer(), databaseValue))
    override fun a(value: StreamViewMode): String = Json.encodeToString(StreamViewMode.serializer(), value)
}
