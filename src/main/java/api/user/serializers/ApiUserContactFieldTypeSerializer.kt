package api.user.serializers

import api.user.models.ContactType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps ContactType to and from its string key, with JSON null kept as null.
 */
object ApiUserContactFieldTypeSerializer : KSerializer<ContactType?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiUserContactFieldType",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ContactType? {
        // Matching is exact and case-sensitive; an unknown key decodes to null rather than
        // throwing.
        return if (decoder.decodeNotNullMark()) decoder.decodeString()
            .let { key ->
                ContactType.values().firstOrNull { it.key == key }
            } else null
    }

    override fun serialize(encoder: Encoder, value: ContactType?) {
        encoder.encodeValue(value)
    }

    private fun Encoder.encodeValue(value: ContactType?) {
        if (value != null) {
            // Writes the key as stored, matching the exact comparison used when decoding.
            encodeString(value.key)
        } else {
            encodeNull()
        }
    }
}
