/*
 * Stores a ShortcutType in a SQLDelight text column as JSON. The default Json instance and the
 * type's companion serializer are used in both directions.
 */
package app.community.adapters

import app.cash.sqldelight.ColumnAdapter
import app.homepage.shortcut.ShortcutType
import kotlinx.serialization.json.Json

val blockPayloadColumnAdapter: ColumnAdapter<ShortcutType, String> = object : ColumnAdapter<ShortcutType, String> {
    override fun encode(value: ShortcutType): String {
        return Json.encodeToString(ShortcutType.Companion.serializer(), value)
    }

    override fun decode(databaseValue: String): ShortcutType {
        // Malformed or mismatched JSON makes decodeFromString throw, so a bad stored value fails
        // when the row is read.
        return Json.decodeFromString(ShortcutType.Companion.serializer(), databaseValue) ?: throw IllegalArgumentException("Required value was null.".toString())
    }
}
