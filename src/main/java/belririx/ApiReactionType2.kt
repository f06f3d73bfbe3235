/*
 * Lists the reaction types, each with its key string; encoding and decoding go through
 * ApiReactionTypeSerializer instead of the default enum serializer.
 */
package belririx

import app.api.serializers.ApiReactionTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiReactionTypeSerializer::class)
enum class ApiReactionType(val key: String) {
    LIKE("like"),
    CRY("😢"),
    EMBARRASSED("🤗"),
    JOY("😂"),
    SURPRISED("😮"),
    HEART("\u2764\ufe0f"),
    THUMBS_UP("👍"),
    UNKNOWN("unknown");

    companion object
}
