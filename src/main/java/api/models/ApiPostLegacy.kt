package api.models

import unnamed.FieldSelection
import app.network.error.ApiTranslations
import belririx.ApiPostTag
import belririx.ApiReactionType
import belririx.ApiTagLegacy
import belririx.ApiUserLegacy
import belririx.ReactionCounts
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API post
 */
@Serializable
data class ApiPostLegacy(
    /** Post id */
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    @SerialName("uuid")
    private val _uuid: String? = null,
    /** Author details for user who created the post */
    @SerialName("authorDetails")
    val author: ApiUserLegacy? = null,
    val canDelete: Boolean? = null,
    val canEdit: Boolean? = null,
    val canMove: Boolean? = null,
    val canMarkRelevant: Boolean? = null,
    val canShare: Boolean? = null,
    @SerialName("comments")
    val commentsCount: Int? = null,
    @SerialName("externalKey")
    val communityId: String? = null,
    val content: ApiTranslations? = null,
    val eventEndDate: Instant? = null,
    val eventStartDate: Instant? = null,
    val excerpt: ApiTranslations? = null,
    val attachmentsCount: Int? = null,
    val files: List<ApiLocalizedDocument>? = null,
    @SerialName("liked")
    val isLiked: Boolean? = null,
    val isPinned: Boolean? = null,
    val hasRelevantComment: Boolean? = null,
    val images: List<ApiLocalizedDocument>? = null,
    val mentionsDetails: List<ApiMentionDetails>? = null,
    @SerialName("instance")
    val siteId: String? = null,
    val links: List<ApiLinkLegacy>? = null,
    @SerialName("likes")
    val likesCount: Int? = null,
    /**
     * Parent of the current object
     */
    @SerialName("parentContentDetails")
    val parent: ApiCommunityLegacy? = null,
    val publicationDate: Instant? = null,
    /**
     * Tag IDs
     */
    @SerialName("tags")
    val tagIds: List<String>? = null,
    val tagsDetails: List<ApiTagLegacy?>? = null,
    @SerialName("tagz")
    val tags: List<ApiPostTag>? = null,
    val title: ApiTranslations? = null,
    @SerialName("postType")
    val type: PostType? = null,
    @SerialName("canonicalUrl")
    val url: ApiTranslations? = null,
    /**
     * Communities where this post is visible
     */
    @SerialName("visibleInCommunitiesDetails")
    val visibleInCommunities: List<ApiPostVisibleInCommunity>? = null,
    /**
     * Number of communities where this post is visible
     */
    val visibleInCommunitiesCount: Int? = null,
    val pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null,
    /**
     * Get current user vote value
     */
    val userVote: VoteType? = null,
    /**
     * Get post global score
     */
    val score: ApiPostScore? = null,
    /**
     * Post status details
     */
    @SerialName("postStatusDetails")
    val postStatusDetail: ApiPostStatus? = null,
    val version: Int? = null,
    /**
     * Get details of instance that the post belongs to.
     */
    @SerialName("instanceDetails")
    val site: ApiInstanceDetails? = null,
    /**
     * Reactions summary of a content
     */
    val reactionCounts: ReactionCounts? = null,
    /**
     * Reactions of the user for the particular content
     */
    val currentUserReactions: List<ApiReactionType>? = null,
    /**
     * Get impression count
     */
    val impressionCount: Int? = null,
) {

    /** First available identifier among id, uid and uuid. */
    fun getFirstNonNullId(): String {
        // Falls back from id to uid to uuid, so the first non-null one wins even if a later one is
        // also present. If all three are null, requireNotNull throws IllegalArgumentException, so
        // any caller must only use this on posts where the server sent at least one identifier.
        return requireNotNull(_id ?: _uid ?: _uuid)
    }

    // The names in descriptorFields are the serial names from the @SerialName annotations, such as
    // "authorDetails", "comments" and "tagz", not the Kotlin property names. Renaming a property
    // leaves its field in this list, but changing a serial name means editing the matching entry
    // here too. Otherwise the API stops returning that field and it silently decodes to null.
    // Nested entries use addResolved with the child type's own descriptorFields. Note that
    // parentContentDetails uses ApiCommunityLegacy.fullDescriptor instead, so only that
    // smaller set is requested for the parent. Not every property is requested: canMove, userVote
    // and version are treated differently, with version listed but canMove and userVote absent.
    // Any property that is not listed keeps its null default unless the server sends it anyway.
    // "externalKey" is added twice, and the list order does not matter for decoding.
    companion object {
        /**
         * Fields requested from the API for a post.
         */
        val descriptorFields = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .addResolved("authorDetails", ApiUserLegacy.fieldNames)
            .add("canDelete")
            .add("canEdit")
            .add("canMarkRelevant")
            .add("canShare")
            .add("externalKey")
            .add("comments")
            .add("content")
            .add("eventEndDate")
            .add("eventStartDate")
            .add("excerpt")
            .add("externalKey")
            .add("attachmentsCount")
            .add("files")
            .add("hasRelevantComment")
            .add("images")
            .add("instance")
            .add("isPinned")
            .add("liked")
            .add("likes")
            .addResolved("links", ApiLinkLegacy.descriptor)
            .addResolved("mentionsDetails", ApiMentionDetails.fields)
            .addResolved("parentContentDetails", ApiCommunityLegacy.fullDescriptor)
            .add("postType")
            .add("canonicalUrl")
            .add("publicationDate")
            .add("tags")
            .addResolved("tagz", ApiPostTag.fieldNames)
            .addResolved("tagsDetails", ApiTagLegacy.idKeys)
            .add("title")
            .add("visibleInCommunitiesCount")
            .addResolved("pinnedInCommunitiesDetails", ApiPostPinnedInCommunityDetails.fields)
            .addResolved("visibleInCommunitiesDetails", ApiPostVisibleInCommunity.descriptor)
            .addResolved("score", ApiPostScore.descriptor)
            .addResolved("postStatusDetails", ApiPostStatus.descriptor)
            .add("version")
            .addResolved("instanceDetails", ApiInstanceDetails.descriptor)
            .add("reactionCounts")
            .add("currentUserReactions")
            .add("impressionCount")
            .build()
    }

}
