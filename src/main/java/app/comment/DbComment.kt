/*
 * Holds one stored comment record as an immutable value whose properties map one to one onto
 * columns, together with the converters those columns need. Plain text, boolean and integer
 * columns are held directly. Every other column has a matching ColumnAdapter in the nested adapter
 * holder, which turns the value into a stored String form or, for the creation time, a Long.
 * Nullable properties mark columns that may be empty, while the identifiers, counts and most flags
 * are always present.
 */
package app.comment

import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import app.db2.DbInstant
import com.calvinor.android.database.model.DbReactionType
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.squareup.sqldelight.ColumnAdapter

/**
 * As a data class, equality and hashCode compare every property, so lists such as files, mentions
 * or reactions count as equal when their elements are equal in order. copy can change a single
 * field, such as a like count, and keep the rest.
 */
internal data class DbComment(
    val comment_id: String,
    val comment_commentable_entity_type: DbCommentableEntityType,
    val comment_commentable_entity_id: String,
    val comment_parent_id: String?,
    val comment_has_comment_enabled: Boolean,
    val comment_comments_count: Long,
    val comment_has_user_liked: Boolean,
    val comment_likes_count: Long,
    val comment_files: List<DbLocalizedDocument>?,
    val comment_images: List<DbLocalizedDocument>?,
    val comment_link: DbLocalizedLink?,
    val comment_author_id: String?,
    val comment_can_edit: Boolean,
    val comment_can_hide: Boolean,
    val comment_status: DbStatus?,
    val comment_is_marked_as_relevant: Boolean,
    val comment_created_at: DbInstant?,
    val comment_instance_id: String,
    val comment_mentions: List<String>?,
    val comment_mentions_details: List<DbMentionDetails>?,
    val comment_is_sub_comment: Boolean,
    val comment_text: DbLocalizedString?,
    val comment_internal_flag_to_delete: Boolean?,
    val comment_user_reactions: List<DbReactionType>?,
    val comment_reactions: DbReactionCounts?,
) {
    /**
     * trimMargin strips each line up to and including the leading bar and drops the blank first
     * and last lines. The result starts with "DbComment [", has one indented "name: value" line
     * per property and ends with "]". Null properties print as null.
     */
    override fun toString(): String = """
  |DbComment [
  |  comment_id: $comment_id
  |  comment_commentable_entity_type: $comment_commentable_entity_type
  |  comment_commentable_entity_id: $comment_commentable_entity_id
  |  comment_parent_id: $comment_parent_id
  |  comment_has_comment_enabled: $comment_has_comment_enabled
  |  comment_comments_count: $comment_comments_count
  |  comment_has_user_liked: $comment_has_user_liked
  |  comment_likes_count: $comment_likes_count
  |  comment_files: $comment_files
  |  comment_images: $comment_images
  |  comment_link: $comment_link
  |  comment_author_id: $comment_author_id
  |  comment_can_edit: $comment_can_edit
  |  comment_can_hide: $comment_can_hide
  |  comment_status: $comment_status
  |  comment_is_marked_as_relevant: $comment_is_marked_as_relevant
  |  comment_created_at: $comment_created_at
  |  comment_instance_id: $comment_instance_id
  |  comment_mentions: $comment_mentions
  |  comment_mentions_details: $comment_mentions_details
  |  comment_is_sub_comment: $comment_is_sub_comment
  |  comment_text: $comment_text
  |  comment_internal_flag_to_delete: $comment_internal_flag_to_delete
  |  comment_user_reactions: $comment_user_reactions
  |  comment_reactions: $comment_reactions
  |]
  """.trimMargin()

    /**
     * Groups the converters needed to read and write these columns. The creation time is stored as
     * a Long; every other adapted column is stored as a String. The caller supplies each adapter,
     * so the storage format is defined by those implementations.
     */
    class DbCommentAdapters(
        val comment_commentable_entity_typeAdapter: ColumnAdapter<DbCommentableEntityType, String>,
        val comment_filesAdapter: ColumnAdapter<List<DbLocalizedDocument>, String>,
        val comment_imagesAdapter: ColumnAdapter<List<DbLocalizedDocument>, String>,
        val comment_linkAdapter: ColumnAdapter<DbLocalizedLink, String>,
        val comment_statusAdapter: ColumnAdapter<DbStatus, String>,
        val comment_created_atAdapter: ColumnAdapter<DbInstant, Long>,
        val comment_mentionsAdapter: ColumnAdapter<List<String>, String>,
        val comment_mentions_detailsAdapter: ColumnAdapter<List<DbMentionDetails>, String>,
        val comment_textAdapter: ColumnAdapter<DbLocalizedString, String>,
        val comment_user_reactionsAdapter: ColumnAdapter<List<DbReactionType>, String>,
        val comment_reactionsAdapter: ColumnAdapter<DbReactionCounts, String>,
    )
}
