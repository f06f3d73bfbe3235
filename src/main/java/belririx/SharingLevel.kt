/*
 * Lists community sharing levels, each paired with a key that differs from its name, such as
 * PRIVATE with description_only; a custom serializer handles encoding.
 */
package belririx

import app.api.serializers.ApiCommunityPrivacySerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiCommunityPrivacySerializer::class)
enum class SharingLevel(val key: String) {
    OPEN("open"),
    PRIVATE("description_only"),
    SECRET("restricted"),
    MEMBERS_ONLY_CONTRIBUTION("read_only"),
    ;
}
