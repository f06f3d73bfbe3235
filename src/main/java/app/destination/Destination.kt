/*
 * Describes each place the app can navigate to as a sealed set of immutable data classes, so a
 * `when` over a Destination can be exhaustive and destinations compare equal by their fields. Most
 * variants pair an optional organization id with one identifier. toWebUrl builds a link only for
 * Web, Article, Event and Learning.
 */
package app.destination

import app.chat.model.PostIdentifier
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.feed2.ArticleIdentifier
import app.feed2.EventIdentifier
import app.feed2.LearningIdentifier
import app.community.FeedTab
import app.journey.EnrollmentId
import app.microapp.MicroAppId
import app.video.state.PlaylistOrVideo

sealed class Destination {
    data class User(
        val organizationId: String?,
        val userId: String,
    ) : Destination()

    /**
     * spaceTab defaults to null, so a Space built without it is unequal to one naming a tab.
     */
    data class Space(
        val organizationId: String?,
        val identifier: SpaceLocator,
        val spaceTab: FeedTab? = null,
    ) : Destination()

    /**
     * MicroApp is the only variant without organizationId, so code reading that field must handle
     * it separately.
     */
    data class MicroApp(
        val microAppId: MicroAppId,
        val microAppPixelPerfectUrl: String,
    ) : Destination()

    /**
     * Only here does organizationId default to null, so a Learning can be built from its
     * identifier alone.
     */
    data class Learning(
        val organizationId: String? = null,
        val identifier: LearningIdentifier,
    ) : Destination()

    data class Event(
        val organizationId: String?,
        val identifier: EventIdentifier,
    ) : Destination()

    data class Article(
        val organizationId: String?,
        val identifier: ArticleIdentifier,
    ) : Destination()

    data class Content(
        val organizationId: String?,
        val identifier: ContentIdentifier,
    ) : Destination()

    data class Post(
        val organizationId: String?,
        val identifier: PostIdentifier,
    ) : Destination()

    data class Web(
        val organizationId: String?,
        val url: String,
    ) : Destination()

    data class Enrollment(
        val organizationId: String?,
        val enrollmentId: EnrollmentId,
    ) : Destination()

    data class PlayVideo(
        val organizationId: String?,
        val identifier: PlaylistOrVideo,
    ) : Destination()

    /**
     * PlayVideoGallery, Journeys and GarriLio hold only organizationId, so two values for
     * the same organization are equal.
     */
    data class PlayVideoGallery(
        val organizationId: String?,
    ) : Destination()

    data class Journeys(
        val organizationId: String?,
    ) : Destination()

    /**
     * wrappedPortalLink may hold any Destination, including another TargetRedirect, so nesting can
     * repeat.
     */
    data class TargetRedirect(
        val organizationId: String?,
        val targetUrl: String,
        val wrappedPortalLink: Destination?,
    ) : Destination()

    data class ConnectorRedirect(
        val organizationId: String?,
        val id: String,
    ) : Destination()

    data class GarriLio(
        val organizationId: String?,
    ) : Destination()
}
