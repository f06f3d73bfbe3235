package app.db.converters

import app.db.model.DbItemH
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbItemH list as a JSON array; changing DbItemH fields affects rows already stored.
 */
val serializableListConverterL = object : ColumnAdapter<List<DbItemH>, String> {
    override fun decode(databaseValue: String): List<DbItemH> {
        // Text that does not match DbItemH's serialized shape throws here.
        return Json.decodeFromString(ListSerializer(DbItemH.serializer()), databaseValue)
    }

    override fun encode(value: List<DbItemH>): String {
        return Json.encodeToString(ListSerializer(DbItemH.serializer()), value)
    }
}
