/*
 * Enumerates the three tag types, each key identical to its constant name; a custom serializer
 * handles encoding.
 */
package belririx

import app.api.serializers.ApiTagTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiTagTypeSerializer::class)
enum class TagType(val key: String) {
    LEGACY("LEGACY"),
    FOLKSONOMY("FOLKSONOMY"),
    UNKNOWN("UNKNOWN"),
    ;
}
