/*
 * SQLDelight column adapter that stores a DbJourneyType, imported here as JourneyType, as JSON
 * text.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.journeys.DbJourneyType as JourneyType
import kotlinx.serialization.json.Json

abstract class JsonMetadataConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<JourneyType, String> = object : ColumnAdapter<JourneyType, String> {
            // The alias changes nothing at runtime; decoding uses DbJourneyType's generated
            // serializer and throws SerializationException on text it does not accept.
            override fun decode(databaseValue: String): JourneyType {
                val data = Json.decodeFromString(JourneyType.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Produces exactly the form that decode reads back.
            override fun encode(value: JourneyType): String {
                return Json.encodeToString(JourneyType.serializer(), value)
            }
        }
    }
}
