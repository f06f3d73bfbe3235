/*
 * Stores a list of QuickAction in a text column as a JSON array with the default Json instance,
 * and decodes it back.
 */
package app.converters

import app.model.QuickAction
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

val tagListConverter = object : ColumnAdapter<List<QuickAction>, String> {
    override fun encode(value: List<QuickAction>): String {
        return Json.encodeToString(
            ListSerializer(QuickAction.serializer()),
            value
        )
    }

    // The default Json is strict, so an unknown key in any stored element makes this throw.
    override fun decode(databaseValue: String): List<QuickAction> {
        return requireNotNull(
            Json.decodeFromString(
                ListSerializer(QuickAction.serializer()),
                databaseValue
            ).toList()
        )
    }
}
