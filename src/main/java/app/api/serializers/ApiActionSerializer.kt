package app.api.serializers

import belririx.ApiAction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes the action as its serial name string.
 */
object ApiActionSerializer : KSerializer<ApiAction> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiAction",
        PrimitiveKind.STRING
    )

    /**
     * An unrecognized string maps to UNKNOWN instead of failing, so new server actions don't break
     * decoding; UNKNOWN is then serialized under its own serial name.
     */
    override fun deserialize(decoder: Decoder): ApiAction {
        val value = decoder.decodeString()
        return ApiAction.values().firstOrNull { value == it.serialName() }
            ?: ApiAction.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ApiAction) =
        encoder.encodeString(value.serialName())
}
