package app.db.converters

import app.db.model.DbItemH
import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbItemH list as a JSON array; changing DbItemH fields affects rows already stored.
 */
val serializableListConverterL = object : b_2<List<DbItemH>, String> {
    override fun b(databaseValue: String): List<DbItemH> {
        // Text that does not match DbItemH's serialized shape throws here.
        return Json.decodeFromString(ListSerializer(DbItemH.serializer()), databaseValue)
    }

    override fun a(value: List<DbItemH>): String {
        return Json.encodeToString(ListSerializer(DbItemH.serializer()), value)
    }
}
