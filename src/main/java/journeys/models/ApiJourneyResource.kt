/*
 * Models the content items attached to a journey as a closed set of variants that are decoded
 * through ContentItemSerializer instead of a generated polymorphic serializer. Each variant
 * carries a fully qualified serial name that identifies its type. Every field is nullable with a
 * null default, so an absent key decodes to null rather than failing. Most variants share a
 * localized title, a localized description and a site. Unknown holds no data and is the variant
 * meant for unrecognized content.
 */
package journeys.models

import app.content.serializers.ContentItemSerializer
import app.network.error.ApiLocalizedString
import app.time.Timestamp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Resources are content items attached to journeys
 */
@Serializable(ContentItemSerializer::class)
internal sealed class ApiJourneyResource {
    /**
     * An article resource
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.Article")
    data class Article(
        val id: String? = null,
        val thumbnailUrl: ApiLocalizedString? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource()

    /**
     * A community resource
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.Community")
    data class Community(
        val id: String? = null,
        val thumbnailUrl: String? = null,
        val privacy: ApiCommunityPrivacy? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource() {
        /**
         * Defines the privacy of a community
         */
        @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.Community.ApiCommunityPrivacy")
        enum class ApiCommunityPrivacy {
            /**
             * Each constant's wire value is set by its SerialName, not by its Kotlin name.
             * Renaming a constant leaves decoding unchanged, but editing a SerialName string
             * changes which payload value selects the constant.
             */
            @SerialName("open")
            OPEN,
            /**
             * The payload value "description_only" decodes to PRIVATE, so the constant name and
             * the wire value differ here.
             */
            @SerialName("description_only")
            PRIVATE,
            /**
             * The payload value "restricted" decodes to SECRET, not to a constant with a matching
             * name.
             */
            @SerialName("restricted")
            SECRET,
            /**
             * The payload value "read_only" decodes to MEMBERS_ONLY_CONTRIBUTION, so code that
             * checks for members-only contribution is matching that wire string.
             */
            @SerialName("read_only")
            MEMBERS_ONLY_CONTRIBUTION
        }
    }

    /**
     * Generic content item
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.Content")
    data class Content (
        val id: String? = null,
        val thumbnailUrl: String? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource()

    /**
     * Link to external content
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.ExternalLink")
    data class ExternalLink(
        val thumbnailUrl: String? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val url: String? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource()

    /**
     * A single video
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.PlayVideo")
    data class PlayVideo(
        val id: String? = null,
        val thumbnailUrl: String? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource()

    /**
     * A list of videos
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.PlayVideoPlaylist")
    data class PlayVideoPlaylist(
        val id: String? = null,
        val thumbnailUrl: String? = null,
        val createdAt: Timestamp? = null,
        val title: ApiLocalizedString? = null,
        val description: ApiLocalizedString? = null,
        val site: APIJourneyResourceSite? = null
    ) : ApiJourneyResource()

    /**
     * Default class for unknown content
     */
    @Serializable
    @SerialName("com.calvinor.network.features.journeys.models.ApiJourneyResource.Unknown")
    object Unknown : ApiJourneyResource()
}
