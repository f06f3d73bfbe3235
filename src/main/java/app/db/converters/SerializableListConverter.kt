package app.db.converters

import app.db.model.DbItemE
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbItemE list as a JSON array; changing DbItemE fields affects rows already stored.
 */
val serializableListConverter = object : ColumnAdapter<List<DbItemE>, String> {
    override fun decode(databaseValue: String): List<DbItemE> {
        // Text that does not match DbItemE's serialized shape throws.
        return Json.decodeFromString(ListSerializer(DbItemE.serializer()), databaseValue)
    }

    override fun encode(value: List<DbItemE>): String {
        return Json.encodeToString(ListSerializer(DbItemE.serializer()), value)
    }
}
