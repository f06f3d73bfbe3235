package app.api.serializers

import belririx.ApiCommunityMembershipStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes the membership status as its serial name string.
 */
object ApiCommunityMembershipStatusSerializer : KSerializer<ApiCommunityMembershipStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiCommunityMembershipStatus",
        PrimitiveKind.STRING
    )

    /**
     * Matches against all(); a status outside that list, including new server values, becomes
     * UNKNOWN instead of failing the decode.
     */
    override fun deserialize(decoder: Decoder): ApiCommunityMembershipStatus {
        val value = decoder.decodeString()
        return ApiCommunityMembershipStatus.all().firstOrNull { value == it.serialName() }
            ?: ApiCommunityMembershipStatus.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ApiCommunityMembershipStatus) =
        encoder.encodeString(value.serialName())
}
