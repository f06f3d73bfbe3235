/*
 * Lists share states, each paired with a lowercase key string; serialization goes through a custom
 * serializer rather than the default enum-name encoding.
 */
package belririx

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.api.serializers.ApiCommunityMembershipStatusSerializer

@Serializable(with = ApiCommunityMembershipStatusSerializer::class)
public enum class ShareStatus(
    public val key: String,
) {
    PENDING("pending"),
    ACCEPTED("accepted"),
    REJECTED("rejected"),
    UNKNOWN("unknown");

    public companion object {
    }
}
