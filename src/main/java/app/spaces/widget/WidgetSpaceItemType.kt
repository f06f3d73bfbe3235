/*
 * Enum of space service kinds with the key for each, encoded and decoded through a custom
 * serializer instead of the generated one.
 */
package app.spaces.widget

import kotlinx.serialization.Serializable
import unnamed.ApiSpaceServiceSerializer

@Serializable(with = ApiSpaceServiceSerializer::class)
enum class WidgetSpaceItemType(val key: String) {
    UNKNOWN("unknown"),
    ARTICLE("article"),
    DRIVE("drive"),
    EVENT("event"),
    FEED("feed"),
    HOMEPAGE("homepage"),
    POSTS("posts"),
    LEARNING("learning"),
    DOCUMENT_LIBRARY("managed_media_library"),
    CALENDAR("calendar")
}
