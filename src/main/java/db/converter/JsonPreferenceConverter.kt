/*
 * SQLDelight column adapter that keeps a DbSerializedUser as JSON text in one column, encoding and
 * decoding through its generated serializer.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbSerializedUser

abstract class JsonPreferenceConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DbSerializedUser, String> = object : ColumnAdapter<DbSerializedUser, String> {
            // Extra or missing required properties in the stored text throw
            // SerializationException, because the default Json allows neither.
            override fun decode(databaseValue: String): DbSerializedUser {
                val data = Json.decodeFromString(DbSerializedUser.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            override fun encode(value: DbSerializedUser): String {
                return Json.encodeToString(DbSerializedUser.serializer(), value)
            }
        }
    }
}
