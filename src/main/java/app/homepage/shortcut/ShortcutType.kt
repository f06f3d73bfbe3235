/*
 * Names the three kinds of home page shortcut, stored as strings through typeAdapter under a fixed
 * serial name.
 */
package app.homepage.shortcut

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.homepage.shortcut.DbHomepageShortcutType")
enum class ShortcutType {
    FEATURE,
    APP_FEATURE,
    DIRECTORY_ENTRY,
    ;
}
