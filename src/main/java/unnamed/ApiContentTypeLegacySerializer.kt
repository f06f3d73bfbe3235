/*
 * Maps ContentType values to and from one string for kotlinx.serialization, passing null through
 * in both directions. serialize forwards to encode, which can also be called directly with an
 * encoder.
 */
package unnamed

import content.models.ContentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Legacy ApiContentType serializer.
 */
internal object ApiContentTypeLegacySerializer : KSerializer<ContentType?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ApiContentTypeLegacy", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ContentType?) = encode(encoder, value)

    override fun deserialize(decoder: Decoder): ContentType? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Lookup is exact and case-sensitive, while encode uppercases: a key "news" is written
            // as "NEWS", which finds no entry on reading and decodes to null.
            ContentType.entries.find { it.key == str }
        } else {
            null
        }

    fun encode(encoder: Encoder, value: ContentType?) =
        if (value != null) {
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
}
