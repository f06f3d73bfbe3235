/*
 * Maps one post from the HTTP API to a Kotlin value through a Moshi-generated adapter, and holds
 * the key names and field sets that say which JSON keys a post carries. Every property is nullable
 * with a null default, so keys the server leaves out stay null; getId, getCommunity and
 * getTagsDetails then turn that loose data into required or cleaned values. ApiParentDetails is
 * the nested parent object that getCommunity reshapes into an ApiCommunity. The Builder creates
 * posts in code and needs an id before build. The companion offers BatchOperation functions that
 * pull ids, authors, files, images and indexed PostPostDocument rows out of posts.
 */
package com.calvinor.android.http.model

import functional.BatchOperation
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import app.feed2.LocalizedString
import app.feed2.PostPostDocument
import app.helpers.OwnerCrashReporter
import java.lang.reflect.Type
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class ApiPost(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,

    @Json(name = API_ATTACHMENTS_COUNT) val attachmentsCount: Int? = null,
    @Json(name = API_AUTHOR_DETAILS) val author: ApiUser? = null,
    @Json(name = API_CAN_DELETE) val canDelete: Boolean? = null,
    @Json(name = API_CAN_EDIT) val canEdit: Boolean? = null,
    @Json(name = API_CAN_MARK_RELEVANT) val canMarkRelevant: Boolean? = null,
    @Json(name = API_CAN_SHARE) val canShare: Boolean? = null,
    @Json(name = API_COMMENTS) val commentsCount: Int? = null,
    @Json(name = API_EXTERNAL_KEY) val communityId: String? = null,
    @Json(name = API_CONTENT) val content: LocalizedString? = null,
    @Json(name = API_EVENT_END_DATE) val eventEndDate: Timestamp? = null,
    @Json(name = API_EVENT_START_DATE) val eventStartDate: Timestamp? = null,
    @Json(name = API_EXCERPT) val excerpt: LocalizedString? = null,
    @Json(name = API_FILES) val files: List<ApiLocalizedDocument>? = null,
    @Json(name = API_LIKED) val isLiked: Boolean? = null,
    @Json(name = API_IS_PINNED) val isPinned: Boolean? = null,
    @Json(name = API_HAS_RELEVANT_COMMENT) val hasRelevantComment: Boolean? = null,
    @Json(name = API_IMAGES) val images: List<ApiLocalizedDocument>? = null,
    @Json(name = API_INSTANCE) val instanceId: String? = null,
    @Json(name = API_MENTIONS) val mentions: List<String>? = null,
    @Json(name = API_MENTIONS_DETAILS) val mentionsDetails: List<ApiMentionDetails>? = null,
    @Json(name = API_INSTANCE_DETAILS) val instanceDetails: ApiInstanceDetails? = null,
    @Json(name = API_LINKS) val links: List<ApiLink>? = null,
    @Json(name = API_LIKES) val likesCount: Int? = null,
    @Json(name = API_PARENT_CONTENT_DETAILS) val parentDetails: ApiParentDetails? = null,
    @Json(name = API_PINNED_IN_COMMUNITIES_DETAILS) val pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>?=null,
    @Json(name = API_PUBLICATION_DATE) val publicationDate: Timestamp? = null,
    @Json(name = API_SCORE) val score: ApiPostScore? = null,
    @Json(name = API_TAGS) val tagIds: List<String>? = null,
    @Json(name = API_TAGZ) val tags: List<ApiTag>? = null,
    @Json(name = API_TAGS_DETAILS) val _tagsDetails: List<ApiTagLegacy?>? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null,
    @Json(name = API_POST_STATUS) val statusId: String? = null,
    @Json(name = API_POST_TYPE) val type: ApiPostType? = null,
    @Json(name = API_POST_URL) val url: LocalizedString? = null,
    @Json(name = API_USER_VOTE) val userVote: ApiPostVote? = null,
    @Json(name = API_VISIBLE_IN_COMMUNITIES_COUNT) val visibleInCommunitiesCount: Int? = null,
    @Json(name = API_VISIBLE_IN_COMMUNITIES_DETAILS) val visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null,
    @Json(name = API_VERSION) val version: Int? = null
) {

    /**
     * The first of id, uid and uuid that the server sent.
     */
    fun getId(): String {
        // Throws IllegalArgumentException from requireNotNull when all three keys are null or
        // missing; for example _id = null and _uid = "u1" gives "u1" whatever _uuid holds.
        return requireNotNull(_id ?: _uid ?: _uuid)
    }

    // Returns null when the post has no parent details; otherwise builds an ApiCommunity whose id
    // is the parent's resolved id, so it throws like getResolvedId if the parent carries none of
    // id, uid or uuid.
    fun getCommunity(): ApiCommunity? {
        // Inside run the receiver is the parent, so instanceId, thumbnail and title are the
        // parent's own; instanceDetails is not a parent member, so it resolves to this post's, and
        // the this@ApiPost label reaches the post's instanceId. The instance therefore falls back
        // from parent instance to post instanceDetails id to post instance: a parent without
        // instance, on a post whose instanceDetails id is "i2", yields "i2".
        return parentDetails?.run {
            // Post types come from getPostTypesOrEmpty, so the community gets an empty list rather
            // than null when the parent sent no postTypes.
            ApiCommunity.newBuilder()
                .setId(getResolvedId())
                .setInstanceId(instanceId ?: instanceDetails?.id ?: this@ApiPost.instanceId)
                .setPostTypes(getPostTypesOrEmpty())
                .setThumbnail(thumbnail)
                .setTitle(title)
                .build()
        }
    }

    // Reports a list with null elements to the crash reporter without throwing, then returns only
    // the non-null elements; a null or missing tagsDetails gives an empty list. Example: [a, null,
    // b] logs one exception and returns [a, b].
    fun getTagsDetails(): List<ApiTagLegacy> {
        // The == true comparison is needed because contains is reached through ?. and yields
        // Boolean?; a null list skips the report.
        if (_tagsDetails?.contains(null) == true) {
            OwnerCrashReporter.logException(IllegalStateException("ApiPost id:${getId()} contains a null tagsDetails element"))
        }
        return _tagsDetails?.filterNotNull() ?: emptyList()
    }

    /**
     * Builder class for [ApiPost].
     */
    class Builder {
        /**
         * Every field starts null; only id, communityId, excerpt, instanceId and title have
         * setters, so build passes all the other fields to ApiPost as null.
         */
        private var id: String? = null
        private var author: ApiUser? = null
        private var canDelete: Boolean? = null
        private var canEdit: Boolean? = null
        private var canMarkRelevant: Boolean? = null
        private var commentsCount: Int? = null
        private var communityId: String? = null
        private var content: LocalizedString? = null
        private var eventEndDate: Timestamp? = null
        private var eventStartDate: Timestamp? = null
        private var excerpt: LocalizedString? = null
        private var files: List<ApiLocalizedDocument>? = null
        private var isLiked: Boolean? = null
        private var isPinned: Boolean? = null
        private var hasRelevantComment: Boolean? = null
        private var images: List<ApiLocalizedDocument>? = null
        private var instanceId: String? = null
        private var mentions: List<String>? = null
        private var mentionsDetails: List<ApiMentionDetails>? = null
        private var instanceDetails: ApiInstanceDetails? = null
        private var links: List<ApiLink>? = null
        private var likesCount: Int? = null
        private var parentDetails: ApiParentDetails? = null
        private var pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null
        private var publicationDate: Timestamp? = null
        private var score: ApiPostScore? = null
        private var tagIds: List<String>? = null
        private var tagsDetails: List<ApiTagLegacy>? = null
        private var attachmentsCount: Int? = null
        private var title: LocalizedString? = null
        private var statusId: String? = null
        private var type: ApiPostType? = null
        private var url: LocalizedString? = null
        private var userVote: ApiPostVote? = null
        private var version: Int? = null
        private var visibleInCommunitiesCount: Int? = null
        private var visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null

        /**
         * Takes a non-null id; this is the one value build insists on.
         */
        fun setId(id: String) = apply {
            this.id = id
        }

        /**
         * Becomes ApiPost.communityId, the property the JSON adapter fills from the externalKey
         * key.
         */
        fun setCommunityId(communityId: String?) = apply {
            this.communityId = communityId
        }

        fun setExcerpt(excerpt: LocalizedString?) = apply {
            this.excerpt = excerpt
        }

        /**
         * Sets the post's own instanceId, the last fallback getCommunity uses for the community's
         * instance.
         */
        fun setInstanceId(instanceId: String?) = apply {
            this.instanceId = instanceId
        }

        fun setTitle(title: LocalizedString?) = apply {
            this.title = title
        }

        /**
         * Fails with IllegalArgumentException if setId was never called. The id goes into _id,
         * while _uid, _uuid and canShare are not passed and keep their null defaults, so getId on
         * the result returns the builder's id.
         */
        fun build(): ApiPost {
            return ApiPost(
                _id = requireNotNull(id),
                attachmentsCount = attachmentsCount,
                author = author,
                canDelete = canDelete,
                canEdit = canEdit,
                canMarkRelevant = canMarkRelevant,
                commentsCount = commentsCount,
                communityId = communityId,
                content = content,
                eventEndDate = eventEndDate,
                eventStartDate = eventStartDate,
                excerpt = excerpt,
                files = files,
                isLiked = isLiked,
                isPinned = isPinned,
                hasRelevantComment = hasRelevantComment,
                images = images,
                instanceId = instanceId,
                mentions = mentions,
                mentionsDetails = mentionsDetails,
                instanceDetails = instanceDetails,
                links = links,
                likesCount = likesCount,
                parentDetails = parentDetails,
                pinnedInCommunitiesDetails = pinnedInCommunitiesDetails,
                publicationDate = publicationDate,
                score = score,
                tagIds = tagIds,
                _tagsDetails = tagsDetails,
                title = title,
                statusId = statusId,
                type = type,
                url = url,
                userVote = userVote,
                version = version,
                visibleInCommunitiesCount = visibleInCommunitiesCount,
                visibleInCommunitiesDetails = visibleInCommunitiesDetails
            )
        }
    }

    // Same null-default Moshi pattern as ApiPost, used for the parentContentDetails object of a
    // post.
    @JsonClass(generateAdapter = true)
    data class ApiParentDetails(
        @Json(name = API_ID) val _id: String? = null,
        @Json(name = API_UID) val _uid: String? = null,
        @Json(name = API_UUID) val _uuid: String? = null,

        @Json(name = API_INSTANCE) val instanceId: String? = null,
        @Json(name = API_POST_TYPES) val _postTypes: List<ApiPostType>? = null,
        @Json(name = API_THUMBNAIL) val thumbnail: String? = null,
        @Json(name = API_TITLE) val title: LocalizedString? = null,
        @Json(name = API_SLUG) val slug: LocalizedString? = null
    ) {

        /**
         * The first of id, uid and uuid that the server sent.
         */
        fun getResolvedId(): String {
            // getCommunity calls this, so a parent with none of the three ids makes getCommunity
            // throw the same IllegalArgumentException.
            return requireNotNull(_id ?: _uid ?: _uuid)
        }

        /**
         * Drops null entries and turns a missing list into an empty one, so callers can iterate
         * without null checks.
         */
        fun getPostTypesOrEmpty(): List<ApiPostType> {
            return _postTypes?.filterNotNull() ?: emptyList()
        }

        companion object {
            private const val API_ID = "id"
            private const val API_INSTANCE = "instance"
            private const val API_POST_TYPES = "postTypes"
            private const val API_SLUG = "slug"
            private const val API_THUMBNAIL = "thumbnail"
            private const val API_TITLE = "title"
            private const val API_UID = "uid"
            private const val API_UUID = "uuid"

            @JvmStatic
            val FIELDS: FieldSet = FieldSet.builder()
                    .add(API_ID)
                    .add(API_UID)
                    .add(API_UUID)
                    .add(API_INSTANCE)
                    .add(API_POST_TYPES)
                    .add(API_THUMBNAIL)
                    .add(API_TITLE)
                    .add(API_SLUG)
                    .build()
        }
    }

    // LIST_POST_FIELDS and DETAILS_POST_FIELDS are the same FieldSet object as FIELDS;
    // SEARCH_FIELDS starts from DETAILS_POST_FIELDS.toBuilder() and adds tagsDetails, which is
    // named only there and is what getTagsDetails reads. The PostPostDocument operations number
    // documents by list position, so files [a, b] on post p become (a id, p, 0, FILE) and (b id,
    // p, 1, FILE), and a missing list gives an empty result.
    companion object {
        @JvmField
        val POST_TYPE_LIST_TYPE : Type = Types.newParameterizedType(List::class.java, ApiPostType::class.java)

        /**
         * Keys of the post id; [getId] takes the first one the server sent, in this order.
         */
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        /**
         * Several keys differ from their property names: author reads authorDetails, commentsCount
         * reads comments, communityId reads externalKey, likesCount reads likes, isLiked reads
         * liked, parentDetails reads parentContentDetails, statusId reads postStatus, type reads
         * postType and url reads canonicalUrl, so renaming a property must leave these strings
         * unchanged.
         */
        private const val API_ATTACHMENTS_COUNT = "attachmentsCount"
        private const val API_AUTHOR_DETAILS = "authorDetails"
        private const val API_CAN_DELETE = "canDelete"
        private const val API_CAN_EDIT = "canEdit"
        private const val API_CAN_MARK_RELEVANT = "canMarkRelevant"
        private const val API_CAN_SHARE = "canShare"
        private const val API_COMMENTS = "comments"
        private const val API_EXTERNAL_KEY = "externalKey"
        private const val API_CONTENT = "content"
        private const val API_EVENT_END_DATE = "eventEndDate"
        private const val API_EVENT_START_DATE = "eventStartDate"
        private const val API_EXCERPT = "excerpt"
        private const val API_FILES = "files"
        private const val API_LIKED = "liked"
        private const val API_IS_PINNED = "isPinned"
        private const val API_HAS_RELEVANT_COMMENT = "hasRelevantComment"
        private const val API_IMAGES = "images"
        private const val API_INSTANCE = "instance"
        private const val API_MENTIONS = "mentions"
        private const val API_MENTIONS_DETAILS = "mentionsDetails"
        private const val API_INSTANCE_DETAILS = "instanceDetails"
        private const val API_LINKS = "links"
        private const val API_LIKES = "likes"
        private const val API_PARENT_CONTENT_DETAILS = "parentContentDetails"
        private const val API_PINNED_IN_COMMUNITIES_DETAILS = "pinnedInCommunitiesDetails"
        private const val API_PUBLICATION_DATE = "publicationDate"
        private const val API_SCORE = "score"
        private const val API_TAGS = "tags"
        /**
         * tags fills tagIds with plain ids, tagz fills tags with ApiTag objects requested through
         * ApiTag.fields, and tagsDetails below fills the legacy list that getTagsDetails cleans.
         */
        private const val API_TAGZ = "tagz"
        private const val API_TAGS_DETAILS = "tagsDetails"
        private const val API_TITLE = "title"
        private const val API_POST_STATUS = "postStatus"
        private const val API_POST_TYPE = "postType"
        private const val API_POST_URL = "canonicalUrl"
        private const val API_USER_VOTE = "userVote"
        private const val API_VERSION = "version"
        private const val API_VISIBLE_IN_COMMUNITIES_COUNT = "visibleInCommunitiesCount"
        private const val API_VISIBLE_IN_COMMUNITIES_DETAILS = "visibleInCommunitiesDetails"

        /**
         * Fields necessary to load a post.
         */
        private val FIELDS: FieldSet =
                FieldSet.builder()
                        .add(API_ID)
                        .add(API_UID)
                        .add(API_UUID)
                        .add(API_AUTHOR_DETAILS, ApiUser.SIMPLE_FIELDS)
                        .add(API_CAN_DELETE)
                        .add(API_CAN_EDIT)
                        .add(API_CAN_MARK_RELEVANT)
                        .add(API_CAN_SHARE)
                        .add(API_COMMENTS)
                        .add(API_CONTENT)
                        .add(API_EVENT_END_DATE)
                        .add(API_EVENT_START_DATE)
                        .add(API_EXCERPT)
                        .add(API_EXTERNAL_KEY)
                        .add(API_FILES)
                        .add(API_HAS_RELEVANT_COMMENT)
                        .add(API_IMAGES)
                        .add(API_INSTANCE)
                        .add(API_IS_PINNED)
                        .add(API_LIKED)
                        .add(API_LIKES)
                        .add(API_LINKS, ApiLink.FIELDS)
                        .add(API_MENTIONS)
                        .add(API_MENTIONS_DETAILS, ApiMentionDetails.FIELDS)
                        .add(API_PARENT_CONTENT_DETAILS, ApiParentDetails.FIELDS)
                        .add(API_PINNED_IN_COMMUNITIES_DETAILS,ApiPostPinnedInCommunityDetails.getFields())
                        .add(API_POST_STATUS)
                        .add(API_POST_TYPE)
                        .add(API_POST_URL)
                        .add(API_PUBLICATION_DATE)
                        .add(API_SCORE, ApiPostScore.FIELDS)
                        .add(API_TAGS)
                        .add(API_TAGZ, ApiTag.fields)
                        .add(API_TITLE)
                        .add(API_USER_VOTE)
                        .add(API_VERSION)
                        .add(API_VISIBLE_IN_COMMUNITIES_COUNT)
                        .add(API_VISIBLE_IN_COMMUNITIES_DETAILS,ApiPostVisibleInCommunityDetails.getFields())
                        .build()

        /**
         * See [.FIELDS]
         */
        @JvmField
        val LIST_POST_FIELDS: FieldSet = FIELDS
        /**
         * See [.FIELDS]
         */
        @JvmField
        val DETAILS_POST_FIELDS: FieldSet = LIST_POST_FIELDS
        /**
         * [.FIELDS] with the parent details and the legacy tag details.
         */
        @JvmField
        val SEARCH_FIELDS: FieldSet = DETAILS_POST_FIELDS.toBuilder()
                .add(API_PARENT_CONTENT_DETAILS, ApiParentDetails.FIELDS)
                .add(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
                .build()

        /**
         * Returns a BatchOperation to get the ID of a post.
         */
        @JvmField
        val GET_ID_FUNCTION = BatchOperation<ApiPost, String> { it.getId() }

        /**
         * Returns a BatchOperation to get the author from post.
         *
         *
         * [ApiPost.getAuthor]
         *
         */
        @JvmField
        val GET_AUTHOR_FUNCTION = BatchOperation<ApiPost, ApiUser?> { post -> post.author }

        /**
         * Returns a BatchOperation to get the list of [ApiLocalizedDocument] from a post.
         *
         *
         * [ApiPost.getFiles]
         *
         */
        @JvmField
        val GET_FILES_FUNCTION = BatchOperation<ApiPost, List<ApiLocalizedDocument>> { post -> post.files ?: emptyList() }

        /**
         * Returns a BatchOperation to get the list of [ApiLocalizedDocument] from a post
         *
         *
         * [ApiPost.getImages]
         *
         */
        @JvmField
        val GET_IMAGES_FUNCTION = BatchOperation<ApiPost, List<ApiLocalizedDocument>> { post -> post.images ?: emptyList() }

        /**
         * Returns a BatchOperation to get the list of [PostPostDocument] from an ApiPost.
         *
         *
         * [ApiPost.getFiles]
         *
         */
        @JvmField
        val GET_POST_POST_DOCUMENT_FILES_FUNCTION = BatchOperation<ApiPost, List<PostPostDocument>> { post ->
            post.files?.mapIndexed { index, document ->
                PostPostDocument(document.getRequiredId(),
                                 post.getId(),
                                 index,
                                 PostPostDocument.DocumentType.FILE)
            } ?: emptyList()
        }

        /**
         * Returns a BatchOperation to get the list of [PostPostDocument] from an ApiPost.
         *
         *
         * [ApiPost.getImages]
         *
         */
        @JvmField
        val GET_POST_POST_DOCUMENT_IMAGES_FUNCTION = BatchOperation<ApiPost, List<PostPostDocument>> { post ->
            post.images?.mapIndexed { index, document ->
                PostPostDocument(document.getRequiredId(),
                                 post.getId(),
                                 index,
                                 PostPostDocument.DocumentType.IMAGE)
            } ?: emptyList()
        }

        /**
         * @return A new [ApiPost.Builder].
         */
        fun newBuilder(): ApiPost.Builder {
            // Each call returns a new Builder with every field null, so builders share no state;
            // setId must be called on it before build.
            return ApiPost.Builder()
        }
    }
}
