/*
 * Converts ResourceType to and from a JSON string using each entry's key, and an unrecognised
 * value never makes decoding fail.
 */
package app.api.serializers

import belririx.ResourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiBlockResourceTypeSerializer : KSerializer<ResourceType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiBlockResourceType",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ResourceType {
        val value = decoder.decodeString()
        // Scans the entries in declaration order, so a string equal to no key yields UNKNOWN and
        // duplicate keys resolve to the first entry.
        return ResourceType.values().firstOrNull { value == it.key }
            ?: ResourceType.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ResourceType) =
        encoder.encodeString(value.key)
}
