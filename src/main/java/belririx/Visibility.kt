/*
 * Lists community visibility levels with lowercase keys, READ_ONLY using read_only; a custom
 * serializer handles encoding.
 */
package belririx

import app.api.serializers.ApiCommunityVisibilitySerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiCommunityVisibilitySerializer::class)
enum class Visibility(val key: String) {
    OPEN("open"),
    PRIVATE("private"),
    SECRET("secret"),
    READ_ONLY("read_only"),
    ;
}
