/*
 * SQLDelight column adapter that keeps a DocumentContainerType in a text column as JSON. The class
 * itself is abstract and only holds the shared adapter.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.documents.DocumentContainerType
import kotlinx.serialization.json.Json

abstract class JsonEntityConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DocumentContainerType, String> = object : ColumnAdapter<DocumentContainerType, String> {
            // The default Json is strict: unquoted keys, unknown keys or a missing required
            // property all throw SerializationException here.
            override fun decode(databaseValue: String): DocumentContainerType {
                val data = Json.decodeFromString(DocumentContainerType.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            // Properties equal to their declared defaults are left out of the stored JSON, since
            // the default Json does not encode defaults.
            override fun encode(value: DocumentContainerType): String {
                return Json.encodeToString(DocumentContainerType.serializer(), value)
            }
        }
    }
}
