/*
 * Converts ActionType to and from a JSON string using each entry's key, so the key, not the enum
 * name, is the wire form.
 */
package app.api.serializers

import belririx.ActionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiActionSerializer : KSerializer<ActionType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiAction",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ActionType {
        val value = decoder.decodeString()
        // A string that matches no key decodes to UNKNOWN instead of throwing, and when keys
        // repeat, the first entry in declaration order wins.
        return ActionType.values().firstOrNull { value == it.key }
            ?: ActionType.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ActionType) =
        encoder.encodeString(value.key)
}
