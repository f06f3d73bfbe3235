/*
 * Lists the container kinds for documents; SerialName fixes the name kotlinx.serialization records
 * for this enum.
 */
package app.storage.documents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.documents.DbDocumentContainerType")
enum class DocumentContainerType {
    COMMUNITY,
    ORGANIZATION,
}
