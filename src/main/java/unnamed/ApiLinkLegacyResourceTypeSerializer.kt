/*
 * Reads and writes ApiLinkLegacy.ResourceType as a bare string for kotlinx.serialization, with an
 * encoded null standing for a missing value. serialize only forwards to encode.
 */
package unnamed

import api.models.ApiLinkLegacy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer and deserializer for API [ApiLinkLegacy] [ApiLinkLegacy.ResourceType].
 */
internal object ApiLinkLegacyResourceTypeSerializer : KSerializer<ApiLinkLegacy.ResourceType?> {
    override val descriptor = PrimitiveSerialDescriptor("ApiLinkLegacy.ApiResourceType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ApiLinkLegacy.ResourceType?) = encode(encoder, value)

    override fun deserialize(decoder: Decoder): ApiLinkLegacy.ResourceType? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Text that equals no entry's key, including a differently cased form of one, yields
            // null rather than an error.
            ApiLinkLegacy.ResourceType.values().find { it.key == str }
        } else {
            null
        }

    fun encode(encoder: Encoder, value: ApiLinkLegacy.ResourceType?) =
        if (value != null) {
            // Because of the uppercasing, a value survives a write followed by a read only if its
            // key has no lowercase letters.
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
}
