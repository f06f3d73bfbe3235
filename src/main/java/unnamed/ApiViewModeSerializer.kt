/*
 * Serializes ViewMode as its uppercased key string and decodes by exact key match, with null kept
 * as null.
 */
package unnamed

import co0.ViewMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer and deserializer for API ViewModes.
 */
internal object ApiViewModeSerializer : KSerializer<ViewMode?> {
    override val descriptor = PrimitiveSerialDescriptor("ApiViewMode", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ViewMode?) = encode(encoder, value)

    override fun deserialize(decoder: Decoder): ViewMode? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Any string that equals no key, such as a lowercase form of an uppercase key, decodes
            // to null instead of failing.
            ViewMode.values().find { it.key == str }
        } else {
            null
        }

    fun encode(encoder: Encoder, value: ViewMode?) =
        if (value != null) {
            // Reading this output back gives the same value only when key is already all
            // uppercase.
            encoder.encodeString(value.key.uppercase())
        } else {
            encoder.encodeNull()
        }
}
