package app.db.converters

import app.db.model.DbItemG
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbItemG list as a JSON array; changing DbItemG fields affects rows already stored.
 */
val serializableListConverterK = object : ColumnAdapter<List<DbItemG>, String> {
    override fun decode(databaseValue: String): List<DbItemG> {
        // Text that does not match DbItemG's serialized shape throws here.
        return Json.decodeFromString(ListSerializer(DbItemG.serializer()), databaseValue)
    }

    override fun encode(value: List<DbItemG>): String {
        return Json.encodeToString(ListSerializer(DbItemG.serializer()), value)
    }
}
