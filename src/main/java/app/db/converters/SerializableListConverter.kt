package app.db.converters

import owner.model.DbOrganizationFeature
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbOrganizationFeature list as a JSON array; changing DbOrganizationFeature fields affects rows already stored.
 */
val serializableListConverter = object : ColumnAdapter<List<DbOrganizationFeature>, String> {
    override fun decode(databaseValue: String): List<DbOrganizationFeature> {
        // Text that does not match DbOrganizationFeature's serialized shape throws.
        return Json.decodeFromString(ListSerializer(DbOrganizationFeature.serializer()), databaseValue)
    }

    override fun encode(value: List<DbOrganizationFeature>): String {
        return Json.encodeToString(ListSerializer(DbOrganizationFeature.serializer()), value)
    }
}
