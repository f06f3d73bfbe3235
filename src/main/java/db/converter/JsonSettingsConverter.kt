/*
 * SQLDelight column adapter that stores a Timestamp as JSON text, in whatever shape Timestamp's
 * serializer produces.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp
import kotlinx.serialization.json.Json

abstract class JsonSettingsConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<Timestamp, String> = object : ColumnAdapter<Timestamp, String> {
            // The stored string must be valid JSON for that serializer; anything else throws
            // SerializationException.
            override fun decode(databaseValue: String): Timestamp {
                val data = Json.decodeFromString(Timestamp.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Encoding and decoding share one Json configuration, so each written value reads back
            // the same way.
            override fun encode(value: Timestamp): String {
                return Json.encodeToString(Timestamp.serializer(), value)
            }
        }
    }
}
