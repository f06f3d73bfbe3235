/*
 * SQLDelight column adapter that stores a DbJourneyResourceType as JSON text and restores it
 * through its generated serializer.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.journeys.DbJourneyResourceType
import kotlinx.serialization.json.Json

abstract class JsonStateConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbJourneyResourceType, String> = object : ColumnAdapter<DbJourneyResourceType, String> {
            // Text that does not match what DbJourneyResourceType's serializer accepts, including
            // unknown keys or values, throws SerializationException.
            override fun decode(databaseValue: String): DbJourneyResourceType {
                val data = Json.decodeFromString(DbJourneyResourceType.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Produces exactly the form that decode reads back.
            override fun encode(value: DbJourneyResourceType): String {
                return Json.encodeToString(DbJourneyResourceType.serializer(), value)
            }
        }
    }
}
