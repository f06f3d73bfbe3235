package app.content.serializers

import journeys.models.EnrollmentRole as ApiEnrollmentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiEnrollmentTypeSerializer : KSerializer<ApiEnrollmentType?> {
    override val descriptor = PrimitiveSerialDescriptor("ApiEnrollmentType", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: ApiEnrollmentType?,
    ) {
        if (value != null) {
            // Writes the enum's key field, not its name, so the text round-trips through the
            // lookup in deserialize.
            encoder.encodeString(value.key)
        } else {
            encoder.encodeNull()
        }
    }

    override fun deserialize(decoder: Decoder): ApiEnrollmentType? {
        // A JSON null decodes to null without reading a string.
        return if (decoder.decodeNotNullMark()) {
            val serialized = decoder.decodeString()
            // A string matching no entry's key also yields null rather than throwing, so unknown
            // server values fall back to null.
            ApiEnrollmentType.values().find { enum -> enum.key == serialized }
        } else {
            null
        }
    }
}
