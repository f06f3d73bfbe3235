/*
 * Maps a nullable ApiRenderingType to and from a JSON string, with JSON null meaning no value.
 * Decoding matches the string exactly against each entry's key, and encoding writes that key
 * uppercased.
 */
package app.api.serializers

import belririx.ApiRenderingType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiRenderingTypeSerializer : KSerializer<ApiRenderingType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiRenderingType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ApiRenderingType?) = encodeValue(encoder, value)

    /**
     * At a null token decodeNotNullMark returns false and the result is null without reading a
     * string.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) decoder.decodeString().let { value ->
        ApiRenderingType.entries.firstOrNull { it.key == value }
    } else null

    fun encodeValue(encoder: Encoder, value: ApiRenderingType?) {
        encoder.apply {
            // A null value is written as a JSON null; any other is written as its uppercased key.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
