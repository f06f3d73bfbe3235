/*
 * Kinds of profile field, each paired with a string key; encoding and decoding go through a custom
 * serializer instead of the default enum handling.
 */
package api.user.models

import api.user.serializers.ApiUserProfileFieldTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiUserProfileFieldTypeSerializer::class)
enum class ProfileFieldType(val key: kotlin.String) {
    TEXT("text"),
    LONG_TEXT("longText"),
    INT("int"),
    FLOAT("float"),
    DATE("date"),
    LINK("link"),
    USER("user"),
    METADATA("metadata");

    companion object
}
