/*
 * SQLDelight column adapter that stores a DbLocalizedString3 in a text column as JSON and rebuilds
 * it on read.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbLocalizedString3
import kotlinx.serialization.json.Json

abstract class JsonOptionConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbLocalizedString3, String> = object : ColumnAdapter<DbLocalizedString3, String> {
            // A required property that is absent, or a key the class does not declare, throws
            // SerializationException instead of yielding a partial value.
            override fun decode(databaseValue: String): DbLocalizedString3 {
                val data = Json.decodeFromString(DbLocalizedString3.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            override fun encode(value: DbLocalizedString3): String {
                return Json.encodeToString(DbLocalizedString3.serializer(), value)
            }
        }
    }
}
