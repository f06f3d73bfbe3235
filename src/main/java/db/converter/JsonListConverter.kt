/*
 * SQLDelight column adapter that stores a whole list of DbFeatureModule values as one JSON array
 * in a single text column.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.homepage.config.DbFeatureModule
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

abstract class JsonListConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<List<DbFeatureModule>, String> = object : ColumnAdapter<List<DbFeatureModule>, String> {
            // ListSerializer wraps the element serializer, so the column must hold a JSON array.
            // An empty list round-trips as [], and one bad element fails the entire decode.
            override fun decode(databaseValue: String): List<DbFeatureModule> {
                val data = Json.decodeFromString(ListSerializer(DbFeatureModule.serializer()), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // List order is kept as given, and each element is encoded by DbFeatureModule's own
            // serializer.
            override fun encode(value: List<DbFeatureModule>): String {
                return Json.encodeToString(ListSerializer(DbFeatureModule.serializer()), value)
            }
        }
    }
}
