/*
 * Models the kinds of item a journey can hold as a closed hierarchy. There are six data-class
 * variants, and all of them share a nullable title, description and site. Each variant adds its
 * own fields, such as an id, a thumbnail or link strings. Because the class is sealed, a `when`
 * over a JourneyItem can cover every variant without an else branch, and adding a variant makes
 * such exhaustive expressions fail to compile until they handle it.
 */
package app.journey

import app.error.OptionalLocalizedString
import app.time.Timestamp

sealed class JourneyItem {

    /**
     * Every variant overrides these three as constructor properties, so code holding only the base
     * type can read them without casting, and each may be null.
     */
    abstract val title: OptionalLocalizedString?
    abstract val description: OptionalLocalizedString?
    abstract val site: JourneyResourceSite?

    data class Community(
        val id: JourneyResourceId,
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: String?,
        val privacy: CommunityPrivacy?
    ) : JourneyItem() {
        // privacy is nullable, so callers need a branch for a missing value besides these four
        // constants.
        enum class CommunityPrivacy {
            OPEN,
            PRIVATE,
            SECRET,
            MEMBERS_ONLY_CONTRIBUTION
        }
    }

    data class Content(
        val id: JourneyResourceId,
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: String?
    ) : JourneyItem()

    data class VideoPlaylist(
        val id: JourneyResourceId,
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: String?,
        val createdDate: Timestamp?
    ) : JourneyItem()

    /**
     * This is the only variant without a JourneyResourceId, and its target is held in url, with
     * displayUrl as a separate nullable string.
     */
    data class ExternalLink(
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: String?,
        val displayUrl: String?,
        val url: String?
    ) : JourneyItem()

    data class Video(
        val id: JourneyResourceId,
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: String?
    ) : JourneyItem()

    data class Article(
        val id: JourneyResourceId,
        override val title: OptionalLocalizedString?,
        override val description: OptionalLocalizedString?,
        override val site: JourneyResourceSite?,
        val thumbnailUrl: OptionalLocalizedString?
    ) : JourneyItem()
}
