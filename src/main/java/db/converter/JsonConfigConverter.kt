/*
 * SQLDelight column adapter that stores a DocumentSource as JSON text and reads it back, using the
 * default kotlinx Json instance both ways.
 */
package db.converter

import app.cash.sqldelight.ColumnAdapter
import app.storage.documents.DocumentSource
import kotlinx.serialization.json.Json

abstract class JsonConfigConverter {

    companion object {
        @JvmStatic
        val converter: ColumnAdapter<DocumentSource, String> = object : ColumnAdapter<DocumentSource, String> {
            // Malformed JSON, or a key DocumentSource does not declare, throws
            // SerializationException.
            override fun decode(databaseValue: String): DocumentSource {
                val data = Json.decodeFromString(DocumentSource.serializer(), databaseValue)
                return requireNotNull(data) { "Required value was null." }
            }

            override fun encode(value: DocumentSource): String {
                return Json.encodeToString(DocumentSource.serializer(), value)
            }
        }
    }
}
