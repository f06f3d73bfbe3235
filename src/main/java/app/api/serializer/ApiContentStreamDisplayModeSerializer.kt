/*
 * Reads and writes StreamType as a single JSON string holding each entry's key rather than the
 * enum name. Any key that matches no entry decodes to UNKNOWN instead of throwing.
 */
package app.api.serializer

import co0.StreamType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ApiContentStreamDisplayModeSerializer : KSerializer<StreamType> {

    override val descriptor = PrimitiveSerialDescriptor(
        "ApiContentStreamDisplayMode",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: StreamType) {
        encoder.encodeString(value.key)
    }

    override fun deserialize(decoder: Decoder): StreamType {
        val contentStreamDisplayTypeKey = decoder.decodeString()
        // Entries are scanned in declaration order, so if two entries share a key, the earlier one
        // wins.
        return StreamType.entries.firstOrNull { it.key == contentStreamDisplayTypeKey } ?: StreamType.UNKNOWN
    }
}
