/*
 * SQLDelight column adapter that persists a DbExploreModule as a JSON string, using the default
 * Json for both directions.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.homepage.config.DbExploreModule
import kotlinx.serialization.json.Json

abstract class JsonModelConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbExploreModule, String> = object : ColumnAdapter<DbExploreModule, String> {
            // Unknown keys are rejected by the default Json, so stored JSON written with extra
            // properties throws SerializationException here.
            override fun decode(databaseValue: String): DbExploreModule {
                val data = Json.decodeFromString(DbExploreModule.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            override fun encode(value: DbExploreModule): String {
                return Json.encodeToString(DbExploreModule.serializer(), value)
            }
        }
    }
}
