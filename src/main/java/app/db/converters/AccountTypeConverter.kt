/*
 * Stores a DbAccountType column as JSON text through the default Json instance, and encode and
 * decode share one serializer, so stored text reads back as the same value.
 */
package app.db.converters

import owner.model.DbAccountType
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

val accountTypeConverter = object : ColumnAdapter<DbAccountType, String> {
    override fun decode(databaseValue: String): DbAccountType {
        // Text that is malformed or has the wrong shape throws here.
        return requireNotNull(Json.decodeFromString(DbAccountType.serializer(), databaseValue)) {
            "Converting a text value from DB to DbAccountType never produce a null"
        }
    }

    override fun encode(value: DbAccountType): String {
        return Json.encodeToString(DbAccountType.serializer(), value)
    }
}
