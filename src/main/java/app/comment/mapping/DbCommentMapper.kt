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
import app.player2.ColumnMapper
import app.db2.toDbLocalizedStringFromMap
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTextModel
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.media2.toDbLocalizedLink
import app.media2.toLinkModel
import app.media3.StringNormalizer
import app.media3.TextTransform
import app.community3.toAttachmentFromAp
import app.community.mapping2.toDbMentionDetails
import app.community.mapping2.toMentionDetails

/**
 * Rebuilds a domain comment from the stored view. Throws when the stored status or text is null,
 * matching the non-null fields the network mapper requires.
 */
fun CommentView2.toDomainComment(
    mediaUrlBuilder: TextTransform,
    documentUrlBuilder: StringNormalizer,
    videoThumbnailUrlBuilder: ColumnMapper
): Item {
    // Stored counts are Long and are narrowed back to Int here; the reverse widening happens in
    // toDbComment.
    return Item(
        commentId = commentId,
        commentableEntityIdentifier = commentableEntityType.toCommentableEntityIdentifier(commentableEntityId),
        parentId = parentId,
        hasCommentEnabled = hasCommentEnabled,
        commentsCount = commentsCount.toInt(),
        hasUserLiked = hasUserLiked,
        likesCount = likesCount.toInt(),
        files = files?.map { file -> file.toDocument(mediaUrlBuilder) },
        images = images?.map { image -> image.toDocument(mediaUrlBuilder) },
        link = link?.toLinkModel(documentUrlBuilder, videoThumbnailUrlBuilder),
        user = toAttachmentFromAp(this)?.toUiConfiguration(),
        canEdit = canEdit,
        canHide = canHide,
        status = requireNotNull(status?.toDomainStatus()),
        isMarkedAsRelevant = isMarkedAsRelevant,
        createdAt = createdAt?.toLocalizedText(),
        instanceId = instanceId,
        mentions = mentions,
        mentionsDetails = mentionsDetails?.map { details -> details.toMentionDetails() },
        isSubComment = isSubComment,
        text = requireNotNull(text?.toLocalizedMap()),
        reactions = reactions?.toReactionCounts(),
        userReactions = userReactions?.mapNotNull { it.toReactionType() } ?: listOf()
    )
}

/**
 * Exhaustive over the entity types, so adding a type fails to compile until it is mapped here and
 * in toDbEntityType.
 */
fun DbCommentableEntityType.toCommentableEntityIdentifier(id: String): ResourceItem {
    return when (this) {
        DbCommentableEntityType.CONTENT -> ResourceItem.Content(id)
        DbCommentableEntityType.POST -> ResourceItem.Post(id)
    }
}

fun Item.toDbComment(): DbComment {
    return DbComment(
        commentId = commentId,
        commentableEntityType = commentableEntityIdentifier.toDbEntityType(),
        commentableEntityId = commentableEntityIdentifier.resourceId,
        parentId = parentId,
        hasCommentEnabled = hasCommentEnabled,
        commentsCount = commentsCount.toLong(),
        hasUserLiked = hasUserLiked,
        likesCount = likesCount.toLong(),
        files = files?.map { doc -> doc.toDbLocalizedDocument() },
        images = images?.map { doc -> doc.toDbLocalizedDocument() },
        link = link?.toDbLocalizedLink(),
        authorId = user?.id,
        canEdit = canEdit,
        canHide = canHide,
        status = status.toDbStatus(),
        isMarkedAsRelevant = isMarkedAsRelevant,
        createdAt = createdAt?.toTextModel(),
        instanceId = instanceId,
        mentions = mentions,
        mentionsDetails = mentionsDetails?.map { mentionDetails -> mentionDetails.toDbMentionDetails() },
        isSubComment = isSubComment,
        text = text.toDbLocalizedStringFromMap(),
        authorKey = false,
        userReactions = userReactions.map { it.toDbReactionType() },
        reactions = reactions?.toDbReactionCounts(),
    )
}

/**
 * Must stay the exact inverse of toCommentableEntityIdentifier, or stored comments would reload
 * attached to the wrong kind of entity.
 */
fun ResourceItem.toDbEntityType(): DbCommentableEntityType {
    return when (this) {
        is ResourceItem.Content -> DbCommentableEntityType.CONTENT
        is ResourceItem.Post -> DbCommentableEntityType.POST
    }
}
