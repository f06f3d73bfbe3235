package app.api.serializers

import belririx.ApiBlockType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Looks up values through all() rather than values(), so only the types that all() returns are
 * matched.
 */
object ApiBlockTypeSerializer : KSerializer<ApiBlockType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiBlockType",
        PrimitiveKind.STRING
    )

    /**
     * Strings that match none of those types decode as UNKNOWN instead of throwing.
     */
    override fun deserialize(decoder: Decoder): ApiBlockType {
        val value = decoder.decodeString()
        return ApiBlockType.all().firstOrNull { value == it.serialName() }
            ?: ApiBlockType.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ApiBlockType) =
        encoder.encodeString(value.serialName())
}
