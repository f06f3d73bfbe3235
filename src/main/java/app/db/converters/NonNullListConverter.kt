package app.db.converters

import app.db.model.DbListItem
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbListItem list as a JSON array; b and a must stay symmetric.
 */
val nonNullListConverter = object : ColumnAdapter<List<DbListItem>, String> {
    override fun decode(databaseValue: String): List<DbListItem> {
        // Bad JSON throws inside decodeFromString before requireNotNull runs.
        return requireNotNull(Json.decodeFromString(ListSerializer(DbListItem.serializer()), databaseValue))
    }

    override fun encode(value: List<DbListItem>): String {
        return Json.encodeToString(ListSerializer(DbListItem.serializer()), value)
    }
}
