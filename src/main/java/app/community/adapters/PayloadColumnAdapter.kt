/*
 * Stores a ShortcutFeatureType in a SQLDelight text column as JSON. Encoding and decoding both use
 * the default Json instance with the type's companion serializer.
 */
package app.community.adapters

import app.cash.sqldelight.ColumnAdapter
import app.homepage.shortcut.ShortcutFeatureType
import kotlinx.serialization.json.Json

val payloadColumnAdapter: ColumnAdapter<ShortcutFeatureType, String> = object : ColumnAdapter<ShortcutFeatureType, String> {
    override fun encode(value: ShortcutFeatureType): String {
        return Json.encodeToString(ShortcutFeatureType.Companion.serializer(), value)
    }

    override fun decode(databaseValue: String): ShortcutFeatureType {
        // Stored text that is not valid JSON for this serializer throws here, so the failure
        // surfaces when the row is read.
        return Json.decodeFromString(ShortcutFeatureType.Companion.serializer(), databaseValue) ?: throw IllegalArgumentException("Required value was null.".toString())
    }
}
