package api.user.serializers

import api.user.models.ProfileFieldType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps ProfileFieldType to and from its string key, with JSON null kept as null.
 */
object ApiUserProfileFieldTypeSerializer : KSerializer<ProfileFieldType?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiUserProfileFieldType",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ProfileFieldType? {
        // Matching is exact and case-sensitive; an unknown key decodes to null rather than
        // throwing.
        return if (decoder.decodeNotNullMark()) decoder.decodeString()
            .let { key ->
                ProfileFieldType.values().firstOrNull { it.key == key }
            } else null
    }

    override fun serialize(encoder: Encoder, value: ProfileFieldType?) {
        encoder.encodeValue(value)
    }

    private fun Encoder.encodeValue(value: ProfileFieldType?) {
        if (value != null) {
            // Writes the key exactly as declared, since decoding compares it exactly.
            encodeString(value.key)
        } else {
            encodeNull()
        }
    }
}
