/*
 * Converts ExtensionCategory to and from its string key for kotlinx.serialization: encoding writes
 * the entry's key or a JSON null, and decoding reads a string and returns the first entry whose
 * key equals it.
 */
package api.user.serializers

import api.user.models.ExtensionCategory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiUserExtensionCategorySerializer : KSerializer<ExtensionCategory?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiUserExtensionCategory",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ExtensionCategory? {
        // A string that matches no key, or differs only in letter case, decodes to null rather
        // than throwing, so it looks the same to callers as an explicit JSON null.
        return if (decoder.decodeNotNullMark()) decoder.decodeString()
            .let { key -> ExtensionCategory.entries.firstOrNull { it.key == key } }
        else null
    }

    override fun serialize(encoder: Encoder, value: ExtensionCategory?) {
        encoder.encodeValue(value)
    }

    private fun Encoder.encodeValue(value: ExtensionCategory?) {
        if (value != null) {
            encodeString(value.key)
        } else {
            encodeNull()
        }
    }
}
