/*
 * Models one comment as decoded from JSON by a Moshi-generated adapter and provides static helpers
 * for working with it in bulk. Once decoded, a comment exposes one identifier, resolved from
 * whichever of its three id keys is present. Its derived relevance flag is computed once, when the
 * object is built. The companion's field sets list the JSON keys to request for comments, reusing
 * the same key constants as the annotations. Its BatchOperation values pull the author, id, files
 * or images out of each comment, and turn file and image lists into ordered CommentAttachment
 * rows.
 */
package com.calvinor.android.http.model

import functional.BatchOperation
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.CommentAttachment
import app.feed2.LocalizedString
import app.time.Timestamp

/**
 * contentId and createdAt are the only constructor parameters without a default, so the generated
 * adapter fails on JSON that lacks either key or holds null for it.
 */
@JsonClass(generateAdapter = true)
data class ApiComment(
    @Json(name = API_ID)
    private val _id: String? = null,
    @Json(name = API_UID)
    private val _uid: String? = null,
    @Json(name = API_UUID)
    private val _uuid: String? = null,
    @Json(name = API_AUTHOR_PROPERTIES)
    val author: ApiUser? = null,
    @Json(name = API_CAN_EDIT)
    val canEdit: Boolean? = null,
    @Json(name = API_CAN_HIDE)
    val canHide: Boolean? = null,
    @Json(name = API_CONTENT)
    val contentId: String,
    @Json(name = API_CREATED_AT)
    val createdAt: Timestamp,
    @Json(name = API_FILES)
    val files: List<ApiLocalizedDocument>? = null,
    @Json(name = API_IMAGES)
    val images: List<ApiLocalizedDocument>? = null,
    @Json(name = API_INSTANCE)
    val instanceId: String? = null,
    @Json(name = API_LIKED)
    val isLiked: Boolean? = null,
    @Json(name = API_LIKES)
    val likesCount: Int? = null,
    @Json(name = API_LINKS)
    val links: List<ApiLink>? = null,
    @Json(name = API_MARKED_AS_RELEVANT)
    private val _markedAsRelevant: Int? = null,
    @Json(name = API_MENTIONS)
    val mentions: List<String>? = null,
    @Json(name = API_MENTIONS_DETAILS)
    val mentionsDetails: List<ApiMentionDetails>? = null,
    @Json(name = API_PARENT)
    val parentId: String? = null,
    @Json(name = API_ANSWERS_NUMBER)
    val repliesCount: Int? = null,
    @Json(name = API_STATUS)
    val status: ApiStatus? = null,
    @Json(name = API_TEXT)
    val text: LocalizedString? = null,
    @Json(name = API_UPDATED_AT)
    val updatedAt: Timestamp? = null,
    @Json(name = API_VERSION)
    val version: Int? = null,
    @Json(name = API_REACTION_COUNTS)
    val reactionCounts: ApiReactions? = null,
    @Json(name = API_CURRENT_USER_REACTIONS)
    val currentUserReactions: List<ApiReactionType>? = null
) {
    // Computed once at construction from the raw value: null gives true, 0 gives false and 3 gives
    // true, since only an exact 0 compares equal.
    val isMarkedAsRelevant: Boolean = _markedAsRelevant != 0
    val markedAsRelevant: Int? get() = _markedAsRelevant
    // The private constructor properties keep the raw JSON values; these getters expose them
    // read-only.
    val id: String? get() = _id
    val uid: String? get() = _uid
    val uuid: String? get() = _uuid

    // First non-null of id, uid and uuid; throws IllegalArgumentException if all are null.
    val resolvedId: String get() = requireNotNull(_id ?: _uid ?: _uuid)

    // Each key constant is used both in the @Json annotations and in the field sets, so renaming
    // one changes both the decoding and the requested fields.
    companion object {
        // API fields
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_AUTHOR_PROPERTIES = "authorProperties"
        private const val API_CAN_EDIT = "canEdit"
        private const val API_CAN_HIDE = "canHide"
        private const val API_CONTENT = "content"
        private const val API_CREATED_AT = "createdAt"
        private const val API_FILES = "files"
        private const val API_IMAGES = "images"
        private const val API_INSTANCE = "instance"
        private const val API_LIKED = "liked"
        private const val API_LIKES = "likes"
        private const val API_LINKS = "links"
        private const val API_MARKED_AS_RELEVANT = "markedAsRelevant"
        private const val API_MENTIONS = "mentions"
        private const val API_MENTIONS_DETAILS = "mentionsDetails"
        private const val API_PARENT = "parent"
        private const val API_ANSWERS_NUMBER = "answersNumber"
        private const val API_STATUS = "status"
        private const val API_TEXT = "text"
        private const val API_UPDATED_AT = "updatedAt"
        private const val API_VERSION = "version"
        private const val API_REACTION_COUNTS = "reactionCounts"
        private const val API_CURRENT_USER_REACTIONS = "currentUserReactions"

        // Requests every key mapped by the constructor; the author, link, mention detail and
        // reaction objects are narrowed by the nested models' own field sets. @JvmField exposes it
        // to Java as a plain static field.
        @JvmField
        val LIST_CONTENT_FIELDS: FieldSet = FieldSet.builder()
            .field(API_ID)
            .field(API_UID)
            .field(API_UUID)
            .field(API_ANSWERS_NUMBER)
            .nested(API_AUTHOR_PROPERTIES, ApiUser.SIMPLE_FIELDS)
            .field(API_CAN_EDIT)
            .field(API_CAN_HIDE)
            .field(API_CONTENT)
            .field(API_CREATED_AT)
            .field(API_CURRENT_USER_REACTIONS)
            .field(API_FILES)
            .field(API_IMAGES)
            .field(API_INSTANCE)
            .field(API_LIKED)
            .field(API_LIKES)
            .nested(API_LINKS, ApiLink.FIELDS)
            .field(API_MENTIONS)
            .nested(API_MENTIONS_DETAILS, ApiMentionDetails.FIELDS)
            .field(API_MARKED_AS_RELEVANT)
            .field(API_PARENT)
            .nested(API_REACTION_COUNTS, ApiReactions.FIELDS)
            .field(API_STATUS)
            .field(API_TEXT)
            .field(API_UPDATED_AT)
            .field(API_VERSION)
            .build()

        // This is the same FieldSet instance as the list set, so any change to the list fields
        // also changes the detail request.
        @JvmField
        val DETAILS_COMMENT_FIELDS: FieldSet = LIST_CONTENT_FIELDS

        @JvmField
        val GET_AUTHOR_FUNCTION = BatchOperation<ApiComment, ApiUser?> {
            it.author
        }

        // Throws for any comment whose id, uid and uuid are all null, which ends the whole batch
        // call.
        @JvmField
        val GET_ID_FUNCTION = BatchOperation<ApiComment, String> {
            it.resolvedId
        }

        // A null list becomes an empty one, so callers can flatten the results without null
        // checks.
        @JvmField
        val GET_FILES_FUNCTION = BatchOperation<ApiComment, List<ApiLocalizedDocument>> {
            it.files ?: emptyList()
        }

        @JvmField
        val GET_IMAGES_FUNCTION = BatchOperation<ApiComment, List<ApiLocalizedDocument>> {
            it.images ?: emptyList()
        }

        // Each position is the document's index in files: two files give positions 0 and 1, both
        // FILE. resolvedId is read only inside the mapping, so a comment with no ids throws only
        // when it has at least one file.
        @JvmField
        val GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION = BatchOperation<ApiComment, List<CommentAttachment>> {
            it.files?.mapIndexed { pos, doc ->
                CommentAttachment(
                    documentId = doc.getRequiredId(),
                    commentId = it.resolvedId,
                    position = pos,
                    type = CommentAttachment.AttachmentType.FILE
                )
            } ?: emptyList()
        }

        // Image positions start again at 0, apart from files: two files and one image give FILE
        // rows 0 and 1 and an IMAGE row 0.
        @JvmField
        val GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION = BatchOperation<ApiComment, List<CommentAttachment>> {
            it.images?.mapIndexed { pos, doc ->
                CommentAttachment(
                    documentId = doc.getRequiredId(),
                    commentId = it.resolvedId,
                    position = pos,
                    type = CommentAttachment.AttachmentType.IMAGE
                )
            } ?: emptyList()
        }
    }
}
