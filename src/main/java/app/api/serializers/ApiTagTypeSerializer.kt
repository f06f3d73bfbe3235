/*
 * Maps a non-null TagType to and from a JSON string. Decoding picks the entry whose key equals the
 * string and falls back to UNKNOWN, while encoding writes the key as stored.
 */
package app.api.serializers

import belririx.TagType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiTagTypeSerializer : KSerializer<TagType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiTagType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: TagType) = encodeValue(encoder, value)

    /**
     * No null-mark check is made, because the type is non-null and a string is expected.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString().let { value ->
        TagType.entries.firstOrNull { it.key == value } ?: TagType.UNKNOWN
    }

    fun encodeValue(encoder: Encoder, value: TagType) {
        encoder.apply {
            // The key is emitted without any case change.
            encodeString(value.key)
        }
    }
}
