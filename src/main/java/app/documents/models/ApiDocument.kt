/*
 * Holds one document decoded by kotlinx.serialization, with its owning organization, author
 * details, Instant timestamps, and nullable source, container type, size and mime type.
 */
package app.documents.models

import belririx.ApiAuthor
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ApiDocument(
    val mediaId: String,
    val name: String,
    val url: String,
    val source: DocumentSource?, // It is always STORAGE
    val containerType: ContainerType?,
    val updatedAt: Instant,
    val createdAt: Instant,
    val size: Long?,
    val mimeType: String?,
    val organizationId: String,
    val createdByDetails: ApiAuthor,
)
