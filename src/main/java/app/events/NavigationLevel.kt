/*
 * Models every place the user can navigate to as one sealed type, so a `when` over it can be
 * exhaustive; argument-free screens are singleton objects, and the others are data classes that
 * compare by the ids, titles or links they carry.
 */
package app.events

import app.content13.ContentNode
import app.content13.FileLink
import app.content13.SpaceId
import app.destination.Destination
import app.error.LocalizedString

/**
 * Object for each possible level the user can navigate to
 */
sealed class NavigationLevel {
    data object Idle : NavigationLevel()
    data object PickFilter : NavigationLevel()
    data object About : NavigationLevel()
    data object Contribute : NavigationLevel()
    data class NavigationSection(val sectionId: String, val sectionTitle: LocalizedString) : NavigationLevel()
    /**
     * Besides the id and title, a page also records its content node page type.
     */
    data class Page(val pageId: String, val pageTitle: LocalizedString, val pageType: ContentNode.PageType) : NavigationLevel()
    data class Drive(val driveFolder: FileLink) : NavigationLevel()
    data class HomePage(val url: String) : NavigationLevel()
    /**
     * The `Destination` may be null, while the raw url is always present.
     */
    data class OpenWebLink(val internalWebLink: Destination?, val url: String) : NavigationLevel()
    data class FileLibrary(val spaceId: SpaceId) : NavigationLevel()
}
