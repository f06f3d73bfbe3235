package app.db.converters

import app.db.model.DbItemE
import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbItemE list as a JSON array; changing DbItemE fields affects rows already stored.
 */
val serializableListConverter = object : b_2<List<DbItemE>, String> {
    override fun b(databaseValue: String): List<DbItemE> {
        // Text that does not match DbItemE's serialized shape throws.
        return Json.decodeFromString(ListSerializer(DbItemE.serializer()), databaseValue)
    }

    override fun a(value: List<DbItemE>): String {
        return Json.encodeToString(ListSerializer(DbItemE.serializer()), value)
    }
}
