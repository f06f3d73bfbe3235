/*
 * Converts ExtensionStatus to and from its string key for kotlinx.serialization. Encoding writes
 * the entry's key, or a JSON null when there is no value. Decoding reads a null token back as
 * null, and otherwise returns the first entry whose key equals the string exactly.
 */
package api.user.serializers

import api.user.models.ExtensionStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiUserInstalledExtensionStatusSerializer : KSerializer<ExtensionStatus?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiUserInstalledExtensionStatus",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ExtensionStatus? {
        // An unrecognised status string yields null instead of an exception; for example, a
        // payload holding a key that no ExtensionStatus entry declares produces null here.
        return if (decoder.decodeNotNullMark()) decoder.decodeString()
            .let { key ->
                ExtensionStatus.entries.firstOrNull { it.key == key }
            }
        else null
    }

    override fun serialize(encoder: Encoder, value: ExtensionStatus?) {
        encoder.encodeValue(value)
    }

    private fun Encoder.encodeValue(value: ExtensionStatus?) {
        if (value != null) {
            // Writes the key exactly as stored, matching the exact comparison used when
            // decoding.
            encodeString(value.key)
        } else {
            encodeNull()
        }
    }
}
