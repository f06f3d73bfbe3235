package app.converters

import app.model.Item
import i9.b_2
import kotlinx.serialization.json.Json

/**
 * Stores a single Item as JSON; malformed or unknown-key text throws on decode.
 */
val objectConverter = object : b_2<Item, String> {
    override fun a(value: Item): String {
        return Json.encodeToString(Item.serializer(), value)
    }

    override fun b(databaseValue: String): Item {
        return requireNotNull(Json.decodeFromString(Item.serializer(), databaseValue))
    }
}
