/*
 * Maps a non-null ApiReactionType to and from a JSON string. A string that matches no entry's key
 * decodes to UNKNOWN, and encoding writes the key exactly as stored.
 */
package app.api.serializers

import belririx.ApiReactionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiReactionTypeSerializer : KSerializer<ApiReactionType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiReactionType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ApiReactionType) = encodeValue(encoder, value)

    /**
     * There is no null-mark check: the type is non-null, so a string is read straight away.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString().let { value ->
        ApiReactionType.entries.firstOrNull { it.key == value } ?: ApiReactionType.UNKNOWN
    }

    fun encodeValue(encoder: Encoder, value: ApiReactionType) {
        encoder.apply {
            // No case conversion is applied when the key is written.
            encodeString(value.key)
        }
    }
}
