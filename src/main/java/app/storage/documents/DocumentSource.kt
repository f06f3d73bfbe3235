/*
 * Single-value serializable enum of document sources, encoded under a fixed serial name.
 */
package app.storage.documents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.documents.DbDocumentSource")
enum class DocumentSource {
    STORAGE,
}
