/*
 * Holds one comment's data together with a flat set of its author's fields, and compares, hashes
 * and prints it by value. The equals and hashCode methods read the same thirty properties, so two
 * instances that are equal also give the same hash code, which lets them work as map keys or set
 * members. Because it is a plain class and not a data class, it has no copy or componentN
 * functions. Any property that is added must go into equals, hashCode and toString together.
 */
package app.comment

import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import app.db2.DbInstant

/**
 * Every property is a read-only val set only by the constructor. The List<*> properties take lists
 * of any element type, and their equality and hash depend on how those elements implement equals
 * and hashCode.
 */
class CommentView2 (
    val comment_id: String,
    val comment_commentable_entity_type: DbCommentableEntityType,
    val comment_commentable_entity_id: String,
    val comment_parent_id: String?,
    val comment_has_comment_enabled: Boolean,
    val comment_comments_count: Long,
    val comment_has_user_liked: Boolean,
    val comment_likes_count: Long,
    val comment_files: List<*>?,
    val comment_images: List<*>?,
    val comment_link: DbLocalizedLink?,
    val comment_author_id: String?,
    val comment_can_edit: Boolean,
    val comment_can_hide: Boolean,
    val comment_status: DbStatus?,
    val comment_is_marked_as_relevant: Boolean,
    val comment_created_at: DbInstant?,
    val comment_instance_id: String,
    val comment_mentions: List<*>?,
    val comment_mentions_details: List<*>?,
    val comment_is_sub_comment: Boolean,
    val comment_text: DbLocalizedString?,
    val comment_user_reactions: List<*>?,
    val comment_reactions: DbReactionCounts?,
    val comment_author_organization_id: String?,
    val comment_author_email: String?,
    val comment_author_full_name: String?,
    val comment_author_first_name: String?,
    val comment_author_last_name: String?,
    val comment_author_profile_picture_url: String?
) {

    /**
     * Returns false at the first property that differs, checking in declaration order. It returns
     * true only when all thirty properties match.
     */
    override fun equals(other: Any?): Boolean {
        // If both references point to the same object, the field checks are skipped.
        if (this === other) return true
        // The class is final, so this check accepts only CommentView2 itself. It also smart-casts
        // other, which lets the lines below read its properties.
        if (other !is CommentView2) return false
        if (comment_id != other.comment_id) return false
        if (comment_commentable_entity_type != other.comment_commentable_entity_type) return false
        if (comment_commentable_entity_id != other.comment_commentable_entity_id) return false
        // On nullable properties != is null-safe: two nulls count as equal, and null never equals
        // a non-null value.
        if (comment_parent_id != other.comment_parent_id) return false
        if (comment_has_comment_enabled != other.comment_has_comment_enabled) return false
        if (comment_comments_count != other.comment_comments_count) return false
        if (comment_has_user_liked != other.comment_has_user_liked) return false
        if (comment_likes_count != other.comment_likes_count) return false
        // List equality compares elements one by one and in order. A null list differs from an
        // empty list, and two lists with the same items in a different order also differ.
        if (comment_files != other.comment_files) return false
        if (comment_images != other.comment_images) return false
        if (comment_link != other.comment_link) return false
        if (comment_author_id != other.comment_author_id) return false
        if (comment_can_edit != other.comment_can_edit) return false
        if (comment_can_hide != other.comment_can_hide) return false
        if (comment_status != other.comment_status) return false
        if (comment_is_marked_as_relevant != other.comment_is_marked_as_relevant) return false
        if (comment_created_at != other.comment_created_at) return false
        if (comment_instance_id != other.comment_instance_id) return false
        if (comment_mentions != other.comment_mentions) return false
        if (comment_mentions_details != other.comment_mentions_details) return false
        if (comment_is_sub_comment != other.comment_is_sub_comment) return false
        if (comment_text != other.comment_text) return false
        if (comment_user_reactions != other.comment_user_reactions) return false
        if (comment_reactions != other.comment_reactions) return false
        if (comment_author_organization_id != other.comment_author_organization_id) return false
        if (comment_author_email != other.comment_author_email) return false
        if (comment_author_full_name != other.comment_author_full_name) return false
        if (comment_author_first_name != other.comment_author_first_name) return false
        if (comment_author_last_name != other.comment_author_last_name) return false
        if (comment_author_profile_picture_url != other.comment_author_profile_picture_url) return false

        // Reached only when every property matched.
        return true
    }

    /**
     * Folds the same properties as equals, in the same order, using result = 31 * result + hash.
     * For example, with only two properties the result would be 31 * id.hashCode() +
     * type.hashCode(). Int overflow wraps around without error, and that is expected here.
     */
    override fun hashCode(): Int {
        var result = comment_id.hashCode()
        result = 31 * result + comment_commentable_entity_type.hashCode()
        result = 31 * result + comment_commentable_entity_id.hashCode()
        // A null property adds 0. So a null value and a value whose hash is 0 give the same
        // contribution, which the hash contract allows.
        result = 31 * result + (comment_parent_id?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 when true and 1237 when false.
        result = 31 * result + comment_has_comment_enabled.hashCode()
        // Long.hashCode is (value xor (value ushr 32)).toInt(). Any count from 0 up to
        // Int.MAX_VALUE hashes to itself, so a count of 5 adds 5.
        result = 31 * result + comment_comments_count.hashCode()
        result = 31 * result + comment_has_user_liked.hashCode()
        result = 31 * result + comment_likes_count.hashCode()
        // A list's hash is computed from its contents. If the list behind this property is changed
        // after the object is stored in a hash-based collection, a later lookup can miss it.
        result = 31 * result + (comment_files?.hashCode() ?: 0)
        result = 31 * result + (comment_images?.hashCode() ?: 0)
        result = 31 * result + (comment_link?.hashCode() ?: 0)
        result = 31 * result + (comment_author_id?.hashCode() ?: 0)
        result = 31 * result + comment_can_edit.hashCode()
        result = 31 * result + comment_can_hide.hashCode()
        result = 31 * result + (comment_status?.hashCode() ?: 0)
        result = 31 * result + comment_is_marked_as_relevant.hashCode()
        result = 31 * result + (comment_created_at?.hashCode() ?: 0)
        result = 31 * result + comment_instance_id.hashCode()
        result = 31 * result + (comment_mentions?.hashCode() ?: 0)
        result = 31 * result + (comment_mentions_details?.hashCode() ?: 0)
        result = 31 * result + comment_is_sub_comment.hashCode()
        result = 31 * result + (comment_text?.hashCode() ?: 0)
        result = 31 * result + (comment_user_reactions?.hashCode() ?: 0)
        result = 31 * result + (comment_reactions?.hashCode() ?: 0)
        result = 31 * result + (comment_author_organization_id?.hashCode() ?: 0)
        result = 31 * result + (comment_author_email?.hashCode() ?: 0)
        result = 31 * result + (comment_author_full_name?.hashCode() ?: 0)
        result = 31 * result + (comment_author_first_name?.hashCode() ?: 0)
        result = 31 * result + (comment_author_last_name?.hashCode() ?: 0)
        result = 31 * result + (comment_author_profile_picture_url?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds a multi-line dump of every property. Nulls appear as the text null, and nested values
     * use their own toString. The header reads DbCommentView, not the class name.
     */
    override fun toString(): String {
        // trimMargin removes everything up to and including the leading '|' on each line. It also
        // drops the blank first and last lines of the literal.
        return """
  |DbCommentView [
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
  |  comment_user_reactions: $comment_user_reactions
  |  comment_reactions: $comment_reactions
  |  comment_author_organization_id: $comment_author_organization_id
  |  comment_author_email: $comment_author_email
  |  comment_author_full_name: $comment_author_full_name
  |  comment_author_first_name: $comment_author_first_name
  |  comment_author_last_name: $comment_author_last_name
  |  comment_author_profile_picture_url: $comment_author_profile_picture_url
  |]
  """.trimMargin()
    }
}
