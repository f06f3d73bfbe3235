package app.content.mapper

import app.community3.toAttachmentDetails
import app.community3.toAttachmentFromBr
import app.community3.toUserName
import app.configuration.toUiConfiguration
import app.instance.toInstance
import app.content2.Content
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.db2.toDbLocalizedStringFromMap
import app.db2.toDbTagLegacyFromTag
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTagModel
import app.db2.toTextModel
import app.media3.TextTransform
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.reaction.ReactionType
import com.calvinor.android.database.model.DbReactionCount
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbReactionType
import content.ContentView
import content.DBContent

/**
 * Rebuilds a domain content from a stored view. Stored counts are Long and are narrowed with
 * toInt, so values above Int range wrap. Reactions of unknown stored type are dropped.
 */
fun ContentView.toContent(mediaUrlBuilder : TextTransform): Content {
    return Content(
        id = contentId,
        author = toAttachmentFromBr()?.toUiConfiguration(),
        isAuthorEnabled = hasAuthor,
        isPublicationDateEnabled = hasPublicationDate,
        commentsCount = commentsCount.toInt(),
        contentType = contentType.toContentType(),
        contentUrl = contentUrl?.toLocalizedMap(),
        hasCommentEnabled = hasCommentEnabled,
        canComment = canComment,
        canLike = canLike,
        canReact = canMarkRelevant,
        instance = toUserName().toInstance(),
        isLiked = hasUserLiked,
        likesCount = likesCount.toInt(),
        publicationDate = publicationDate?.toLocalizedText(),
        isShareable = isShareable,
        writer = toAttachmentDetails()?.toUiConfiguration(),
        title = title.toLocalizedMap(),
        excerpt = excerpt?.toLocalizedMap(),
        externalLink = externalLink?.toLocalizedMap(),
        tags = tagsLegacy?.map { it.toTagModel() } ?: emptyList(),
        thumbnailUrl = thumbnailUrl,
        mediaThumbnail = mediaThumbnail?.toDocument(mediaUrlBuilder),
        reactions = reactions?.toReactionCounts(),
        userReactions = userReactions?.mapNotNull { it.toReactionType() } ?: emptyList()
    )
}

/**
 * Writes only the ids of author and writer, so reading back depends on the view joining those
 * users again. Every reaction type maps to a stored value, so a write never loses a user reaction.
 */
fun Content.toDbContent(): DBContent {
    return DBContent(
        id = id,
        authorId = author?.id,
        isAuthorEnabled = isAuthorEnabled,
        isPublicationDateEnabled = isPublicationDateEnabled,
        commentsCount = commentsCount.toLong(),
        contentType = contentType.toDbContentType(),
        contentUrl = contentUrl?.toDbLocalizedStringFromMap(),
        hasCommentEnabled = hasCommentEnabled,
        canComment = canComment,
        canReact = canReact,
        instanceId = instance.id,
        isLiked = isLiked,
        likesCount = likesCount.toLong(),
        publicationDate = publicationDate?.toTextModel(),
        isShareable = isShareable,
        writerId = writer?.id,
        title = title.toDbLocalizedStringFromMap(),
        excerpt = excerpt?.toDbLocalizedStringFromMap(),
        externalLink = externalLink?.toDbLocalizedStringFromMap(),
        tags = tags?.map { it.toDbTagLegacyFromTag() },
        thumbnailUrl = thumbnailUrl,
        mediaThumbnail = mediaThumbnail?.toDbLocalizedDocument(),
        canLike = canLike,
        reactions = reactions?.toDbReactionCounts(),
        userReactions = userReactions.map { it.toDbReactionType() },
    )
}
