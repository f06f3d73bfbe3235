/*
 * Models the JSON payloads of feed blocks as a sealed hierarchy for kotlinx.serialization.
 * ApiBlock is an envelope with one nullable field per content kind, and the article, event and
 * post bodies are subclasses of the same sealed base, so a value typed as ApiBlockBase can hold
 * either the envelope or a body. Every property is nullable with a null default, so a payload that
 * omits a key decodes to null instead of failing, and readers must handle null for each field.
 * Instances are immutable data classes with no shared state.
 */
package belririx

import api.models.PostType
import app.api.serializers.ApiBlockBaseSerializer
import kotlinx.datetime.Instant
import com.calvinor.android.http.model.ApiRegistrationStatus
import models.ApiBlockCommunity
import models.ApiLinkLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The with argument makes ApiBlockBaseSerializer the serializer used wherever ApiBlockBase is the
 * declared type, in place of the sealed-class serializer the plugin would otherwise generate; the
 * subclasses below still get their own generated serializers from their own annotations.
 */
@Serializable(with = ApiBlockBaseSerializer::class)
sealed class ApiBlockBase {
    /**
     * Envelope whose fields are keyed by content kind; the JSON keys mostly repeat the property
     * names, but play_video and play_video_playlist are snake case and the content key maps to
     * ApiBlockPage, so renaming a property leaves the wire name unchanged while changing a
     * SerialName breaks decoding of existing payloads. Nothing in the class requires exactly one
     * body to be present, and all ten fields may be null together.
     */
    @Serializable
    data class ApiBlock(
        @SerialName("post") val post: ApiBlockPost? = null,
        @SerialName("article") val article: ApiBlockArticle? = null,
        @SerialName("event") val event: ApiBlockEvent? = null,
        @SerialName("play_video") val play_video: ApiBlockVideo? = null,
        @SerialName("play_video_playlist") val play_video_playlist: ApiBlockVideoPlaylist? = null,
        @SerialName("content") val content: ApiBlockPage? = null,
        @SerialName("community") val community: ApiBlockCommunity? = null,
        @SerialName("learning") val learning: ApiBlockLearning? = null,
        @SerialName("resourceType") val resourceType: ResourceType? = null,
        @SerialName("userAction") val userAction: ApiUserAction? = null,
    ) : ApiBlockBase()

    /**
     * Article body; publishedAt decodes through the kotlinx.datetime Instant serializer, which
     * reads an ISO-8601 string. Counts such as commentCount and impressionCount are nullable, so a
     * missing count is null rather than 0 and callers choose the fallback.
     */
    @Serializable
    data class ApiBlockArticle(
        @SerialName("articleId") val articleId: String? = null,
        @SerialName("publishedAt") val publishedAt: Instant? = null,
        @SerialName("featuredImage") val featuredImage: ApiImage? = null,
        @SerialName("title") val title: String? = null,
        @SerialName("intro") val intro: String? = null,
        @SerialName("author") val author: ApiAuthor? = null,
        @SerialName("site") val site: ApiSite? = null,
        @SerialName("community") val community: Community2? = null,
        @SerialName("commentCount") val commentCount: Int? = null,
        @SerialName("reactionCounts") val reactionCounts: ReactionCounts? = null,
        @SerialName("currentUserReactions") val currentUserReactions: List<ApiReactionType>? = null,
        @SerialName("impressionCount") val impressionCount: Int? = null,
    ) : ApiBlockBase()

    /**
     * Event body with schedule, registration and capacity fields stored exactly as decoded; the
     * class checks no relation between them, so endsAt may precede startsAt, remainingSpots may
     * exceed capacity, and capacity may be set while hasLimitedCapacity is false or null.
     */
    @Serializable
    data class ApiBlockEvent(
        @SerialName("eventId") val eventId: String? = null,
        @SerialName("startsAt") val startsAt: Instant? = null,
        @SerialName("endsAt") val endsAt: Instant? = null,
        @SerialName("featuredImage") val featuredImage: ApiImage? = null,
        @SerialName("title") val title: String? = null,
        @SerialName("intro") val intro: String? = null,
        @SerialName("createdAt") val createdAt: Instant? = null,
        @SerialName("author") val author: ApiAuthor? = null,
        @SerialName("registrationStatus") val registrationStatus: ApiRegistrationStatus? = null,
        @SerialName("location") val location: String? = null,
        @SerialName("attendeesCount") val attendeesCount: Int? = null,
        @SerialName("attendees") val attendees: List<ApiAuthor>? = null,
        @SerialName("externalUrlLabel") val externalUrlLabel: ApiLinkLabel? = null,
        @SerialName("externalUrl") val externalUrl: String? = null,
        @SerialName("remainingSpots") val remainingSpots: Int? = null,
        @SerialName("organizers") val organizers: List<ApiAuthor>? = null,
        @SerialName("capacity") val capacity: Int? = null,
        @SerialName("hasLimitedCapacity") val hasLimitedCapacity: Boolean? = null,
        @SerialName("hasRegistrationEnabled") val hasRegistrationEnabled: Boolean? = null,
        @SerialName("commentCount") val commentCount: Int? = null,
        @SerialName("reactionCounts") val reactionCounts: ReactionCounts? = null,
        @SerialName("hasGuests") val hasGuests: Boolean? = null,
        @SerialName("site") val site: ApiSite? = null,
        @SerialName("community") val community: Community2? = null,
        @SerialName("currentUserReactions") val currentUserReactions: List<ApiReactionType>? = null,
        @SerialName("impressionCount") val impressionCount: Int? = null,
    ) : ApiBlockBase()

    /**
     * Post body; permission flags such as canDelete and canEdit are Boolean?, so null is distinct
     * from false and a caller must pick a default. A post can also carry article and event
     * previews plus its own eventStartsAt and eventEndsAt, decoded independently of any
     * ApiBlockEvent in the same envelope.
     */
    @Serializable
    data class ApiBlockPost(
        @SerialName("postId") val postId: String? = null,
        @SerialName("author") val author: ApiAuthor? = null,
        @SerialName("canDelete") val canDelete: Boolean? = null,
        @SerialName("canEdit") val canEdit: Boolean? = null,
        @SerialName("canMove") val canMove: Boolean? = null,
        @SerialName("canShare") val canShare: Boolean? = null,
        @SerialName("community") val community: Community2? = null,
        @SerialName("content") val content: String? = null,
        @SerialName("isAnswered") val isAnswered: Boolean? = null,
        @SerialName("isPinStatusDisplayed") val isPinStatusDisplayed: Boolean? = null,
        @SerialName("playVideoPreview") val playVideoPreview: ApiPlayVideoPreview? = null,
        @SerialName("reactions") val reactions: ApiBlockReaction? = null,
        @SerialName("shareCount") val shareCount: Int? = null,
        @SerialName("shares") val shares: List<ApiShare>? = null,
        @SerialName("site") val site: ApiSite? = null,
        @SerialName("title") val title: String? = null,
        @SerialName("userMentions") val userMentions: List<ApiAuthor>? = null,
        @SerialName("links") val links: List<ApiLink>? = null,
        @SerialName("tags") val tags: ApiTagList? = null,
        @SerialName("files") val files: List<ApiMedia>? = null,
        @SerialName("images") val images: List<ApiMedia>? = null,
        @SerialName("articlePreview") val articlePreview: ApiArticlePreview? = null,
        @SerialName("eventPreview") val eventPreview: ApiEventPreview? = null,
        @SerialName("postType") val postType: PostType? = null,
        @SerialName("votes") val votes: ApiBlockVotes? = null,
        @SerialName("eventStartsAt") val eventStartsAt: Instant? = null,
        @SerialName("eventEndsAt") val eventEndsAt: Instant? = null,
        @SerialName("impressionCount") val impressionCount: Int? = null,
    ) : ApiBlockBase()
}
