/*
 * Single-entry enum whose encoding is delegated to DocumentSourceSerializer.
 */
package app.documents.models

import app.serializers.DocumentSourceSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DocumentSourceSerializer::class)
enum class DocumentSource(val key: String) {
    STORAGE("storage"),
}
