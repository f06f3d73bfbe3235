/*
 * Converts ShareStatus to and from a JSON string by its key, under the descriptor name
 * ApiCommunityMembershipStatus.
 */
package app.api.serializers

import belririx.ShareStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiCommunityMembershipStatusSerializer : KSerializer<ShareStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ApiCommunityMembershipStatus",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ShareStatus {
        val value = decoder.decodeString()
        // A status string the enum doesn't know becomes UNKNOWN instead of an exception, and
        // encoding UNKNOWN writes its own key back out.
        return ShareStatus.entries.firstOrNull { value == it.key }
            ?: ShareStatus.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ShareStatus) =
        encoder.encodeString(value.key)
}
