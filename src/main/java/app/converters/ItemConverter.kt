/*
 * Stores an Item in a text column as JSON with the default Json instance and decodes it back;
 * malformed text or unknown keys make decode throw.
 */
package app.converters

import app.model.Item
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

val objectConverter = object : ColumnAdapter<Item, String> {
    override fun encode(value: Item): String {
        return Json.encodeToString(Item.serializer(), value)
    }

    override fun decode(databaseValue: String): Item {
        return requireNotNull(Json.decodeFromString(Item.serializer(), databaseValue))
    }
}
