package unnamed

import api.models.PostType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for API post types, encoded as uppercase keys.
 */
internal object ApiPostTypeSerializer : KSerializer<PostType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ApiPostType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: PostType?) = encode(encoder, value)

    override fun deserialize(decoder: Decoder): PostType? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Case-sensitive lookup against key; unmatched strings decode to null.
            PostType.values().find { it.key == str }
        } else {
            null
        }

    fun encode(encoder: Encoder, value: PostType?) {
        if (value != null) {
            // Keys are sent uppercased; decoding matches key exactly, so round-trip relies on
            // key already being uppercase.
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
    }
}
