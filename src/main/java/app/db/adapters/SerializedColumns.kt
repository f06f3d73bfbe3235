/*
 * Supplies one SQLDelight column adapter that stores a rich text preview as a JSON string, using
 * the default Json configuration in both directions.
 */
package app.db.adapters

import app.cash.sqldelight.ColumnAdapter
import app.storage.journeys.DbJourneyRichTextPreview as RichTextPreview
import kotlinx.serialization.json.Json

abstract class SerializedColumns {
    companion object {
        @JvmStatic
        val adapter: ColumnAdapter<RichTextPreview, String> = object : ColumnAdapter<RichTextPreview, String> {
                override fun encode(value: RichTextPreview): String {
                    return Json.encodeToString(RichTextPreview.serializer(), value)
                }

                override fun decode(databaseValue: String): RichTextPreview {
                    // Malformed or mismatched JSON makes decodeFromString throw rather than return
                    // a partial value.
                    return requireNotNull(Json.decodeFromString(RichTextPreview.serializer(), databaseValue))
                }

            }
    }
}
