package content.models

import app.api.serializers.ApiReactionTypeSerializer
import app.network.error.ApiTranslations
import app.time.Timestamp
import belririx.ApiReactionType
import belririx.ApiTagLegacy as ApiTagLegacy2
import belririx.ApiUserLegacy
import belririx.ReactionCounts
import api.models.ApiLocalizedDocument as ApiLocalizedDocument2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

/**
 * Content object.
 *
 * @property author The author of the content.
 * @property commentsCount The comment count of the content.
 * @property contentType The content type.
 * @property contentUrl The canonical URL of the content.
 * @property excerpt The excerpt.
 * @property hasCommentEnabled `true` if comment is enabled for this content.
 * @property instanceId The instance ID to which the content belongs.
 * @property isLikable `true` if the user can like this content. Null when unknown.
 * @property isLiked `true` if the user has liked this content. Null when unknown.
 * @property likesCount The like count of the content.
 * @property link The link of the content.
 * @property publicationDate The publication date.
 * @property tagUuids The tags attached to this content.
 * @property isShareable The sharing status of the content.
 * @property thumbnail The thumbnail.
 * @property title The title of the content.
 * @property writer The writer of the content.
 */
@Serializable
@SerialName("com.calvinor.network.features.content.models.ApiContent")
data class ApiContent internal constructor(
    @SerialName("id") private val _id: String? = null,
    @SerialName("uid") private val _uid: String? = null,
    @SerialName("uuid") private val _uuid: String? = null,
    @SerialName("authorDetails") val author: ApiUserLegacy? = null,
    @SerialName("canMarkRelevant") private val canMarkRelevant: Boolean? = null,
    @SerialName("comments") val commentsCount: Int? = null,
    @SerialName("type") val contentType: ContentType? = null,
    @SerialName("canonicalUrl") private val contentUrl: ApiTranslations? = null,
    @SerialName("customContentTypeDetails")
    private val customContentTypeDetails: ApiCustomContentTypeDetails? = null,
    @SerialName("excerpt") val excerpt: ApiTranslations? = null,
    @SerialName("hasCommentWidget") val hasCommentEnabled: Boolean? = null,
    @SerialName("instance") val instanceId: String? = null,
    @SerialName("isLikable") val isLikable: Boolean? = null,
    @SerialName("liked") val isLiked: Boolean? = null,
    @SerialName("likes") val likesCount: Int? = null,
    @SerialName("reactionCounts") val reactionCounts: ReactionCounts? = null,
    @SerialName("currentUserReactions")
    val currentUserReactions: List<@Serializable(with = ApiReactionTypeSerializer::class) ApiReactionType>? = null,
    @SerialName("link") private val link: ApiTranslations? = null,
    @SerialName("publicationDate") val publicationDate: Timestamp? = null,
    @SerialName("customContentTypeTags") private val tagUuids: List<String>? = null,
    @SerialName("shareable") val isShareable: Boolean? = null,
    @SerialName("thumbnail") val thumbnail: String? = null,
    @SerialName("title") val title: ApiTranslations? = null,
    @SerialName("writerDetails") private val writer: ApiUserLegacy? = null,
    @SerialName("mediaThumbnail") val mediaThumbnail: ApiLocalizedDocument2? = null
) {

    /** The first available identifier among id, uid and uuid. */
    val preferredId: String?
        get() = _id ?: _uid ?: _uuid

    companion object {

        private val exposedFields = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .addResolved("authorDetails", ApiUserLegacy.fieldNames)
            .add("canMarkRelevant")
            .add("comments")
            .add("type")
            .add("canonicalUrl")
            .add("currentUserReactions")
            .addResolved("customContentTypeDetails", ApiCustomContentTypeDetails.tagFieldNames)
            .add("customContentTypeTags")
            .add("excerpt")
            .add("hasCommentWidget")
            .add("instance")
            .add("shareable")
            .add("isLikable")
            .add("liked")
            .add("likes")
            .add("link")
            .add("publicationDate")
            .add("reactionCounts")
            .add("thumbnail")
            .add("title")
            .addResolved("writerDetails", ApiUserLegacy.fieldNames)
            .add("mediaThumbnail")
            .build()

        /**
         * Public handle on the private selection; plain assignment shares the same built instance
         * rather than building a new one.
         */
        val exposedFieldsCopy = exposedFields
    }

    /**
     * Tag object implementation for customContentTypeDetails object.
     *
     * @property name The name of the custom content type.
     */
    @Serializable
    @SerialName("com.calvinor.network.features.content.models.ApiContent.ApiCustomContentTypeDetails")
    data class ApiCustomContentTypeDetails(
        @SerialName("tags")
        private val tags: List<ApiTagLegacy2?>? = null,
        @SerialName("name") val name: ApiTranslations? = null
    ) {

        companion object {

            /**
             * Nested selection used by ApiContent for customContentTypeDetails, resolving each tag
             * to the ApiTagLegacy2 id keys. Only "tags" is added, so under this selection name
             * keeps its null default.
             */
            val tagFieldNames: FieldSelection = FieldSelection.Builder()
                .addResolved("tags", ApiTagLegacy2.idKeys)
                .build()
        }
    }
}
