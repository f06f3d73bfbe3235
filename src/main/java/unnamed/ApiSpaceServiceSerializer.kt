/*
 * Converts WidgetSpaceItemType, imported here as SpaceService, to and from its key string for
 * kotlinx.serialization; both directions are non-null.
 */
package unnamed

import app.spaces.widget.WidgetSpaceItemType as SpaceService
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * ApiSpaceService serializer; unrecognized keys decode to [SpaceService.UNKNOWN].
 */
internal object ApiSpaceServiceSerializer : KSerializer<SpaceService> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ApiSpaceService", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SpaceService) = encode(encoder, value)

    /**
     * No null mark is checked, so the input must hold a string; the text is compared with each key
     * exactly and the first match wins.
     */
    override fun deserialize(decoder: Decoder): SpaceService =
        decoder.decodeString().let { str -> SpaceService.values().find { it.key == str } } ?: SpaceService.UNKNOWN

    /**
     * Writes the key with no case change, the same form deserialize compares against.
     */
    fun encode(encoder: Encoder, value: SpaceService) = encoder.encodeString(value.key)
}
