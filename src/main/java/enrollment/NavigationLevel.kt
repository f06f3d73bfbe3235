/*
 * Where the details screen stands: dismissed, finished, or pointing at a target to open.
 */
package enrollment

import app.destination.Destination

internal sealed class NavigationLevel {
    object Dismissed : NavigationLevel()
    data class Finished(
        val fromUp: Boolean
    ) : NavigationLevel()

    /**
     * Content, Community and VideoPlaylist each carry one required string id.
     */
    sealed class LevelTarget : NavigationLevel() {
        abstract class ResourceTarget : LevelTarget() {
            abstract val resourceId: String
        }

        data class Content(val contentId: String) : LevelTarget()

        data class Community(val communityId: String) : LevelTarget()

        data class VideoPlaylist(val playlistId: String) : LevelTarget()

        /**
         * Unlike the other targets, WebLink always has a url, while its resource id and
         * Destination may be null.
         */
        data class WebLink(
            val resourceId: String?,
            val acmeWebLink: Destination?,
            val url: String
        ) : LevelTarget()
    }
}
