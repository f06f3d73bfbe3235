/*
 * Decoded response of documents, a cursor and a flag; each defaults to null.
 */
package app.documents.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiFetchDocumentsResponse(
    val items: List<ApiDocument>? = null,
    val cursor: String? = null,
    val more: Boolean? = null,
)
