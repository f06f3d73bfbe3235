/*
 * SQLDelight column adapter that writes a DbJourneyResourceAdditionalData as a JSON string and
 * parses it back with the default Json instance.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.journeys.DbJourneyResourceAdditionalData
import kotlinx.serialization.json.Json

abstract class JsonPayloadConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbJourneyResourceAdditionalData, String> = object : ColumnAdapter<DbJourneyResourceAdditionalData, String> {
            // Parsing is strict: the text must be well-formed JSON with quoted keys, contain only
            // declared properties and supply every required one, or SerializationException is
            // thrown.
            override fun decode(databaseValue: String): DbJourneyResourceAdditionalData {
                val data = Json.decodeFromString(DbJourneyResourceAdditionalData.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Default-valued properties are omitted, so those fields are filled from their
            // defaults again on decode.
            override fun encode(value: DbJourneyResourceAdditionalData): String {
                return Json.encodeToString(DbJourneyResourceAdditionalData.serializer(), value)
            }
        }
    }
}
