package app.db.converters

import app.db.model.DbListItem
import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbListItem list as a JSON array; b and a must stay symmetric.
 */
val nonNullListConverter = object : b_2<List<DbListItem>, String> {
    override fun b(databaseValue: String): List<DbListItem> {
        // Bad JSON throws inside decodeFromString before requireNotNull runs.
        return requireNotNull(Json.decodeFromString(ListSerializer(DbListItem.serializer()), databaseValue))
    }

    override fun a(value: List<DbListItem>): String {
        return Json.encodeToString(ListSerializer(DbListItem.serializer()), value)
    }
}
