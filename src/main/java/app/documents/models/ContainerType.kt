package app.documents.models

import app.serializers.ContainerTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Encoded through ContainerTypeSerializer, which is given the key string of each entry.
 */
@Serializable(with = ContainerTypeSerializer::class)
enum class ContainerType(val key: String) {
    COMMUNITY("community"),
    ORGANIZATION("organization"),
}
