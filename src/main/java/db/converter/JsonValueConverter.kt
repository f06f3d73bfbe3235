/*
 * SQLDelight column adapter that persists a DbBranding as a JSON string through the default
 * kotlinx Json instance.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.homepage.config.DbBranding
import kotlinx.serialization.json.Json

abstract class JsonValueConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbBranding, String> = object : ColumnAdapter<DbBranding, String> {
            // Missing required properties or undeclared keys throw SerializationException;
            // properties with defaults may be absent from the stored text.
            override fun decode(databaseValue: String): DbBranding {
                val data = Json.decodeFromString(DbBranding.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Default-valued properties are not written.
            override fun encode(value: DbBranding): String {
                return Json.encodeToString(DbBranding.serializer(), value)
            }
        }
    }
}
