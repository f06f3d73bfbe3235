/*
 * Models where navigation currently stands as a closed set of levels: root, finished, or a
 * directory, content, community or web-link level that carries the identifier it needs.
 */
package app.navigation6

import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.destination.Destination
import app.util3.LocalizedString

sealed class NavigationLevel {
    abstract class IdentifiedLevel : NavigationLevel() {
        abstract val id: String
    }

    object RootLevel : NavigationLevel()

    /**
     * Data-class equality includes fromUp, so the two kinds of finish compare as different values.
     */
    data class Finished(val fromUp: Boolean) : NavigationLevel()

    data class Directory(val directoryId: String, val directoryName: LocalizedString) : NavigationLevel()
    data class Content(val contentIdentifier: ContentIdentifier) : NavigationLevel()
    data class Community(val communityIdentifier: CommunityRef) : NavigationLevel()
    data class CalviNorWebLink(val calviNorWebLink: Destination?, val url: String): NavigationLevel()
}
