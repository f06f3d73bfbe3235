/*
 * Maps a nullable StorageProvider to and from a JSON string, with JSON null for no value. Decoding
 * searches the entries for one whose key equals the string exactly, and encoding writes the chosen
 * entry's key in uppercase.
 */
package app.api.serializers

import belririx.StorageProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiDocumentProviderTypeSerializer : KSerializer<StorageProvider?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiDocumentProviderType",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: StorageProvider?) = encodeValue(encoder, value)

    /**
     * When decodeNotNullMark reports a null token, null is returned and no string is consumed.
     */
    override fun deserialize(decoder: Decoder) = if (decoder.decodeNotNullMark()) {
        decoder.decodeString().let { value ->
            StorageProvider.entries.firstOrNull { it.key == value }
        }
    } else {
        null
    }

    fun encodeValue(encoder: Encoder, value: StorageProvider?) {
        encoder.apply {
            // Null writes a JSON null, and any other value writes its key converted to uppercase.
            value?.let {
                encodeString(it.key.uppercase())
            } ?: encodeNull()
        }
    }
}
