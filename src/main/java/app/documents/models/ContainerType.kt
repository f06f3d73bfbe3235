package app.documents.models

import app.serializers.ApiDocumentSourceSerializer
import kotlinx.serialization.Serializable

/**
 * Encoded through ApiDocumentSourceSerializer, which is given the key string of each entry.
 */
@Serializable(with = ApiDocumentSourceSerializer::class)
enum class ContainerType(val key: String) {
    COMMUNITY("community"),
    ORGANIZATION("organization"),
}
