/*
 * Converts comments between stored rows and the domain Item in both directions: CommentView2 is
 * read into an Item, and an Item is written back as a DbComment. List columns from the view are
 * filtered by element type before mapping. Every written row starts with its delete flag off. The
 * entity type and id are kept in two columns, and the two exhaustive mappings between
 * DbCommentableEntityType and ResourceItem turn them back into one identifier.
 */
package app.comment.mapping

import app.comment.CommentView2
import app.comment.DbComment
import app.content.mapper.toDbReactionCounts
import app.content.mapper.toDbReactionType
import app.content.mapper.toReactionCounts
import app.content.mapper.toReactionType
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import app.comment2.ResourceItem
import comment.Item
import app.configuration.toDbStatus
import app.configuration.toDomainStatus
import app.configuration.toUiConfiguration
import app.player2.StringMapper
import app.db2.toDbLocalizedString
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTextModel
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.media2.toDbLocalizedLink
import app.media2.toLinkModel
import app.media3.TextFormatter
import app.media3.TextTransform
import app.community3.toAttachmentFromComment
import com.calvinor.android.database.model.DbReactionType
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbMentionDetails
import app.community.mapping2.toDbMentionDetails
import app.community.mapping2.toMentionDetails

/**
 * Counts stored as Long are narrowed with toInt. filterIsInstance quietly skips list elements of
 * any other type instead of failing. A null status or text column throws IllegalArgumentException
 * through requireNotNull. The author is rebuilt from the view's joined columns by
 * toAttachmentFromComment, and it stays null when that returns null. Null user reactions become an
 * empty list.
 */
fun CommentView2.toDomainComment(
    mediaUrlBuilder: TextTransform,
    documentUrlBuilder: TextFormatter,
    videoThumbnailUrlBuilder: StringMapper
): Item {
    return Item(
        id = comment_id,
        commentableEntityIdentifier = comment_commentable_entity_type.toCommentableEntityIdentifier(comment_commentable_entity_id),
        parentId = comment_parent_id,
        hasCommentEnabled = comment_has_comment_enabled,
        commentsCount = comment_comments_count.toInt(),
        hasUserLiked = comment_has_user_liked,
        likesCount = comment_likes_count.toInt(),
        files = comment_files?.filterIsInstance<DbLocalizedDocument>()?.map { file -> file.toDocument(mediaUrlBuilder) },
        images = comment_images?.filterIsInstance<DbLocalizedDocument>()?.map { image -> image.toDocument(mediaUrlBuilder) },
        link = comment_link?.toLinkModel(documentUrlBuilder, videoThumbnailUrlBuilder),
        author = toAttachmentFromComment()?.toUiConfiguration(),
        canEdit = comment_can_edit,
        canHide = comment_can_hide,
        status = requireNotNull(comment_status?.toDomainStatus()),
        isMarkedAsRelevant = comment_is_marked_as_relevant,
        createdAt = comment_created_at?.toLocalizedText(),
        instanceId = comment_instance_id,
        mentions = comment_mentions?.filterIsInstance<String>(),
        mentionsDetails = comment_mentions_details?.filterIsInstance<DbMentionDetails>()?.map { details -> details.toMentionDetails() },
        isSubComment = comment_is_sub_comment,
        text = requireNotNull(comment_text?.toLocalizedMap()),
        reactionCounts = comment_reactions?.toReactionCounts(),
        userReactions = comment_user_reactions?.filterIsInstance<DbReactionType>()?.mapNotNull { it.toReactionType() } ?: listOf()
    )
}

/**
 * This when has no else branch, so adding an entity type constant breaks compilation here until it
 * is mapped. For example, POST with id "p9" gives ResourceItem.Post("p9").
 */
fun DbCommentableEntityType.toCommentableEntityIdentifier(id: String): ResourceItem {
    return when (this) {
        DbCommentableEntityType.CONTENT -> ResourceItem.Content(id)
        DbCommentableEntityType.POST -> ResourceItem.Post(id)
    }
}

/**
 * Only the author's id is stored; the full author is rebuilt on read from the joined view. Counts
 * are widened to Long. The delete flag is always written as false, and user reactions are always
 * written as a list, empty when there are none.
 */
internal fun Item.toDbComment(): DbComment {
    return DbComment(
        comment_id = id,
        comment_commentable_entity_type = commentableEntityIdentifier.toDbEntityType(),
        comment_commentable_entity_id = commentableEntityIdentifier.resourceId,
        comment_parent_id = parentId,
        comment_has_comment_enabled = hasCommentEnabled,
        comment_comments_count = commentsCount.toLong(),
        comment_has_user_liked = hasUserLiked,
        comment_likes_count = likesCount.toLong(),
        comment_files = files?.map { doc -> doc.toDbLocalizedDocument() },
        comment_images = images?.map { doc -> doc.toDbLocalizedDocument() },
        comment_link = link?.toDbLocalizedLink(),
        comment_author_id = author?.id,
        comment_can_edit = canEdit,
        comment_can_hide = canHide,
        comment_status = status.toDbStatus(),
        comment_is_marked_as_relevant = isMarkedAsRelevant,
        comment_created_at = createdAt?.toTextModel(),
        comment_instance_id = instanceId,
        comment_mentions = mentions,
        comment_mentions_details = mentionsDetails?.map { mentionDetails -> mentionDetails.toDbMentionDetails() },
        comment_is_sub_comment = isSubComment,
        comment_text = text.toDbLocalizedString(),
        comment_internal_flag_to_delete = false,
        comment_user_reactions = userReactions.map { it.toDbReactionType() },
        comment_reactions = reactionCounts?.toDbReactionCounts(),
    )
}

/**
 * The reverse of toCommentableEntityIdentifier; the id itself goes into its own column through
 * resourceId in toDbComment, so reading the row back gives the same variant and id.
 */
fun ResourceItem.toDbEntityType(): DbCommentableEntityType {
    return when (this) {
        is ResourceItem.Content -> DbCommentableEntityType.CONTENT
        is ResourceItem.Post -> DbCommentableEntityType.POST
    }
}
