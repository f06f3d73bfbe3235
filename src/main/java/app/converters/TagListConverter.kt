package app.converters

import app.model.QuickAction
import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores quick actions as one JSON string; default Json means stored text with unknown keys fails
 * to decode.
 */
val tagListConverter = object : b_2<List<QuickAction>, String> {
    override fun a(value: List<QuickAction>): String {
        return Json.encodeToString(
            ListSerializer(QuickAction.serializer()),
            value
        )
    }

    override fun b(databaseValue: String): List<QuickAction> {
        return requireNotNull(
            Json.decodeFromString(
                ListSerializer(QuickAction.serializer()),
                databaseValue
            ).toList()
        )
    }
}
