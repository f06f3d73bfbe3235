/*
 * Stores a DbCustomization column as JSON text through the default Json instance, and both
 * directions share one serializer, so a written row decodes back to an equal value.
 */
package app.db.converters

import owner.model.DbCustomization
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

val customizationConverter = object : ColumnAdapter<DbCustomization, String> {
    override fun decode(databaseValue: String): DbCustomization {
        // Text that is malformed or has the wrong shape throws from decodeFromString.
        return requireNotNull(Json.decodeFromString(DbCustomization.serializer(), databaseValue)) {
            "Converting a text value from DB to DbCustomization never produce a null"
        }
    }

    override fun encode(value: DbCustomization): String {
        return Json.encodeToString(DbCustomization.serializer(), value)
    }
}
