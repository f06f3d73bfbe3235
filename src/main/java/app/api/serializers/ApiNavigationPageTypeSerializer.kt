/*
 * Maps a nullable ApiNavigationPageType2 to and from a JSON string, using JSON null for no value.
 * Incoming strings are compared exactly with each entry's key, and outgoing values write that key
 * in uppercase.
 */
package app.api.serializers

import belririx.ApiNavigationPageType2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiNavigationPageTypeSerializer : KSerializer<ApiNavigationPageType2?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiNavigationPageType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ApiNavigationPageType2?) = encodeValue(encoder, value)

    /**
     * A null token is consumed by decodeNotNullMark, which returns false, so the result is null.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) decoder.decodeString().let { value ->
        ApiNavigationPageType2.entries.firstOrNull { it.key == value }
    } else null

    fun encodeValue(encoder: Encoder, value: ApiNavigationPageType2?) {
        encoder.apply {
            // The elvis branch writes a JSON null when there is no value to encode.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
