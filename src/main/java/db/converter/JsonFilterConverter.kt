/*
 * SQLDelight column adapter that maps a DbOptionalLocalizedString to and from a JSON string column
 * through the default Json configuration.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbOptionalLocalizedString
import kotlinx.serialization.json.Json

abstract class JsonFilterConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbOptionalLocalizedString, String> = object : ColumnAdapter<DbOptionalLocalizedString, String> {
            // Any property missing from the stored JSON takes its declared default if it has one.
            // Otherwise decoding throws SerializationException.
            override fun decode(databaseValue: String): DbOptionalLocalizedString {
                val data = Json.decodeFromString(DbOptionalLocalizedString.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // The output is compact JSON with default-valued properties omitted.
            override fun encode(value: DbOptionalLocalizedString): String {
                return Json.encodeToString(DbOptionalLocalizedString.serializer(), value)
            }
        }
    }
}
