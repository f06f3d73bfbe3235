/*
 * Writes ImageSize as its lowercased key and reads it back by exact key match, with null kept as
 * null in both directions.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import belririx.ImageSize

/**
 * Serializer for [ImageSize] values, encoded as lowercase keys.
 */
internal object ApiPostTypeLowercaseSerializer : KSerializer<ImageSize?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ApiPostType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ImageSize?) = encode(encoder, value)

    override fun deserialize(decoder: Decoder): ImageSize? =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            // Case-sensitive: a key "Large" is written as "large", which then matches nothing and
            // decodes to null.
            ImageSize.values().find { it.key == str }
        } else {
            null
        }

    /**
     * Returns Unit and can be called directly with an encoder, outside serialize.
     */
    fun encode(encoder: Encoder, value: ImageSize?) {
        if (value != null) {
            encoder.encodeString(value.key.lowercase())
        } else {
            encoder.encodeNull()
        }
    }
}
