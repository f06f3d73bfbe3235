/*
 * Enumerates the feature values a shortcut row can carry in its optional feature column. The fixed
 * SerialName keeps serialized output independent of this enum's own package and name.
 */
package app.homepage.shortcut

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.homepage.shortcut.DbHomepageShortcutFeatureType")
enum class ShortcutFeatureType {
    CHAT,
    CONTENT_STREAM,
    COMMUNITIES,
    APP_DIRECTORY,
    HISTORY,
    INVITE_MY_COLLEAGUES, 
    JOURNEYS,
    LEARNING,
    USER_DIRECTORY,
    PERSONAL_FEED,
    SAVED_ITEMS,
    SOCIAL_ADVOCACY,
    VIDEO,
    ;
}
