/*
 * Maps a nullable ContainerType to a string and back: the key is written upper-cased, read back by
 * a case-insensitive key match, and null passes through in both directions.
 */
package app.serializers

import app.documents.models.ContainerType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiDocumentSourceSerializer : KSerializer<ContainerType?> {

    override fun deserialize(decoder: Decoder): ContainerType? {
        return if (decoder.decodeNotNullMark()) {
            val value = decoder.decodeString()
            // A string matching no entry's key decodes to null instead of throwing, so it cannot
            // be told apart from an explicit null.
            ContainerType.entries.find { it.key.equals(value, ignoreCase = true) }
        } else {
            null
        }
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiDocumentSource", PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ContainerType?) {
        if (value != null) {
            // Upper-casing keeps round trips working because decoding ignores case.
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
    }
}
