/*
 * Serializes a nullable DocumentSource as its upper-cased key and deserializes by matching the
 * string against each entry's key ignoring case, with null written and read as a null token.
 */
package app.serializers

import app.documents.models.DocumentSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DocumentSourceSerializer : KSerializer<DocumentSource?> {

    override fun deserialize(decoder: Decoder): DocumentSource? {
        // The null mark is checked first because a null token cannot be read by decodeString.
        return if (decoder.decodeNotNullMark()) {
            val value = decoder.decodeString()
            // Unknown strings fall back to null rather than failing decoding.
            DocumentSource.entries.find { it.key.equals(value, ignoreCase = true) }
        } else {
            null
        }
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiDocumentSource", PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: DocumentSource?) {
        if (value != null) {
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
    }
}
