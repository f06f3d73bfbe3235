/*
 * Lists the kinds of user action, each with a lowercase key, and hands their encoding to
 * ApiActionSerializer.
 */
package belririx

import app.api.serializers.ApiActionSerializer

@kotlinx.serialization.Serializable(with = ApiActionSerializer::class)
enum class ActionType(val key: String) {
    NEW_SHARE("new_share"),
    NEW_PUBLICATION("new_publication"),
    NEW_FOLLOW("new_follow"),
    NEW_ATTENDEE("new_attendee"),
    NEW_COMMENT("new_comment"),
    NEW_ENROLLMENT("new_enrollment"),
    UNKNOWN("unknown"),
}
