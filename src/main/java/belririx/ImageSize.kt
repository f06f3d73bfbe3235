/*
 * Enum of two image sizes, each holding a lowercase string key, serialized through a custom
 * serializer.
 */
package belririx

import kotlinx.serialization.Serializable
import unnamed.ApiPostTypeLowercaseSerializer

@Serializable(with = ApiPostTypeLowercaseSerializer::class)
enum class ImageSize(val key: String) {
    SMALL("small"),
    COVER("cover");

    companion object
}
