/*
 * Maps a nullable ApiNavigationNodeType2 to and from a JSON string, where a JSON null means no
 * value. Decoding looks for an entry whose key equals the string, and encoding writes that key
 * uppercased.
 */
package app.api.serializers

import belririx.ApiNavigationNodeType2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiNavigationNodeTypeSerializer : KSerializer<ApiNavigationNodeType2?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiNavigationNodeType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ApiNavigationNodeType2?) = encodeValue(encoder, value)

    /**
     * decodeNotNullMark is false at a null token, so that case returns null before any string is
     * read.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) decoder.decodeString().let { value ->
        ApiNavigationNodeType2.entries.firstOrNull { it.key == value }
    } else null

    fun encodeValue(encoder: Encoder, value: ApiNavigationNodeType2?) {
        encoder.apply {
            // A null value produces a JSON null; a present one produces its key in uppercase.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
