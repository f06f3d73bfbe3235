/*
 * Converts DriveItemType to and from its apiKey string for kotlinx.serialization, keeping null as
 * null.
 */
package unnamed

import api.models.DriveItemType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer and deserializer for API LocalizedDocumentProperties type.
 */
internal object ApiLocalizedDocumentPropertiesTypeSerializer : KSerializer<DriveItemType?> {
    override val descriptor =
        PrimitiveSerialDescriptor("ApiLocalizedDocumentPropertiesType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DriveItemType?) = encode(encoder, value)

    /**
     * When decodeNotNullMark reports null, no string is consumed and the result is null.
     */
    override fun deserialize(decoder: Decoder): DriveItemType? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Matching is exact on apiKey; unmatched text also gives null, so the result does not
            // tell unknown input apart from an encoded null.
            DriveItemType.values().find { it.apiKey == str }
        } else {
            null
        }

    fun encode(encoder: Encoder, value: DriveItemType?) =
        if (value != null) {
            // Output is the uppercased apiKey, which decodes back to the same entry only when
            // apiKey is already uppercase.
            encoder.encodeString(value.apiKey.uppercase())
        } else {
            encoder.encodeNull()
        }
}
