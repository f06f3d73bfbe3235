/*
 * Maps a nullable Visibility to and from a JSON string, letting a JSON null mean no value.
 * Incoming strings are matched against each entry's key, and outgoing values write that key
 * uppercased.
 */
package app.api.serializers

import belririx.Visibility
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiCommunityVisibilitySerializer : KSerializer<Visibility?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiCommunityVisibility",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: Visibility?) = encodeValue(encoder, value)

    /**
     * A null token makes decodeNotNullMark return false, which sends decoding to the null branch.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) {
        decoder.decodeString().let { value ->
            Visibility.entries.firstOrNull { it.key == value }
        }
    } else {
        null
    }

    fun encodeValue(encoder: Encoder, value: Visibility?) {
        encoder.apply {
            // When value is null the elvis branch writes a JSON null instead of a string.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
