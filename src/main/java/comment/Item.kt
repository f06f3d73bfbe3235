package comment

import app.comment2.ResourceItem
import app.customer.ItemStatus
import app.feed2.LocalizedString
import app.reaction.ReactionCounts
import app.time.Timestamp
import link.LinkItem
import user.UserSimple

/**
 * Nullable fields may be absent from a comment, while userReactions is always present, possibly
 * empty.
 */
data class Comment(

    val id: String,
    val commentableEntityIdentifier: ResourceItem,
    val parentId: String?,
    val hasCommentEnabled: Boolean,
    val commentsCount: Int,
    val hasUserLiked: Boolean,
    val likesCount: Int,
    val files: List<CommentFileItem>?,
    val images: List<CommentImageItem>?,
    val link: LinkItem?,
    val author: UserSimple?,
    val canEdit: Boolean,
    val canHide: Boolean,
    val status: ItemStatus,
    val isMarkedAsRelevant: Boolean,
    val createdAt: Timestamp?,
    val instanceId: String,
    val mentions: List<Mention>?,
    val mentionsDetails: List<MentionDetails>?,
    val isSubComment: Boolean,
    val text: LocalizedString,
    val reactionCounts: ReactionCounts?,
    val userReactions: List<Reactions.Value>
)
