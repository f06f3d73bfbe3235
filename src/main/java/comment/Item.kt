/*
 * Defines the comment model: one comment or sub-comment with its text, author, attachments,
 * counts, edit and hide rights, and reactions, compared by value as a data class.
 */
package comment

import app.chat.model.MentionDetails
import app.comment2.ResourceItem
import app.customer.ItemStatus
import app.documents3.LocalizedDocument.FileDocument
import app.documents3.LocalizedItem
import app.feed2.LocalizedString
import app.reaction.Reaction
import app.reaction.ReactionCounts
import app.time.Timestamp
import user.UserSimple

/** The comment model, as the mappers, repositories and screens import it. */
typealias Item = Comment

/**
 * isSameAs is true only when the ids match and every other property is equal too. For example, a
 * copy with a changed likesCount counts as different even though it shares the id.
 */
data class Comment(

    val id: String,
    val commentableEntityIdentifier: ResourceItem,
    val parentId: String?,
    val hasCommentEnabled: Boolean,
    val commentsCount: Int,
    val hasUserLiked: Boolean,
    val likesCount: Int,
    val files: List<FileDocument>?,
    val images: List<FileDocument>?,
    val link: LocalizedItem?,
    val author: UserSimple?,
    val canEdit: Boolean,
    val canHide: Boolean,
    val status: ItemStatus,
    val isMarkedAsRelevant: Boolean,
    val createdAt: Timestamp?,
    val instanceId: String,
    val mentions: List<String>?,
    val mentionsDetails: List<MentionDetails>?,
    val isSubComment: Boolean,
    val text: LocalizedString,
    val reactionCounts: ReactionCounts?,
    val userReactions: List<Reaction>
) {
    /** The same comment (by id) with the same content. */
    fun isSameAs(other: Comment): Boolean = id == other.id && this == other
}
