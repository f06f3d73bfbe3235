/*
 * Maps a nullable SharingLevel to and from a JSON string, with a JSON null standing for no value.
 * Decoding compares the raw string with each entry's key, and encoding writes that key in
 * uppercase.
 */
package app.api.serializers

import belririx.SharingLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiCommunityPrivacySerializer : KSerializer<SharingLevel?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiCommunityPrivacy",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: SharingLevel?) = encodeValue(encoder, value)

    /**
     * decodeNotNullMark returns false at a null token, so an explicit null decodes to null without
     * reading a string.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) {
        decoder.decodeString().let { value ->
            SharingLevel.entries.firstOrNull { it.key == value }
        }
    } else {
        null
    }

    fun encodeValue(encoder: Encoder, value: SharingLevel?) {
        encoder.apply {
            // A null value writes a JSON null; otherwise the key is uppercased before writing.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
