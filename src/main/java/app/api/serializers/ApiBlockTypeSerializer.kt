/*
 * Converts BlockType to and from a JSON string by its key. Unlike the selection in
 * ApiBlockBaseSerializer, it maps unknown strings to UNKNOWN.
 */
package app.api.serializers

import belririx.BlockType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiBlockTypeSerializer : KSerializer<BlockType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiBlockType",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): BlockType {
        val value = decoder.decodeString()
        // Each lookup walks the entries in declaration order, and the first matching key wins.
        return BlockType.entries.firstOrNull { value == it.key }
            ?: BlockType.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: BlockType) =
        encoder.encodeString(value.key)
}
