/*
 * Maps a non-null ApiMediaSource to and from a JSON string. Unmatched strings decode to UNKNOWN
 * instead of failing, and encoding writes the entry's key unchanged.
 */
package app.api.serializers

import belririx.ApiMediaSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiMediaSourceSerializer : KSerializer<ApiMediaSource> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiMediaSource",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ApiMediaSource) = encodeValue(encoder, value)

    /**
     * A string is read directly with no null-mark check, because the target type is not nullable.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString().let { key ->
        ApiMediaSource.entries.firstOrNull { it.key == key } ?: ApiMediaSource.UNKNOWN
    }

    fun encodeValue(encoder: Encoder, value: ApiMediaSource) {
        encoder.apply {
            // The key is written with its case as stored, with no uppercasing.
            encodeString(value.key)
        }
    }
}
