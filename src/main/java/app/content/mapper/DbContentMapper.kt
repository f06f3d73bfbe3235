/*
 * Converts between the database content view or row and the domain Content model, in both
 * directions. Reading rebuilds author, writer, instance and media from the view's columns. It
 * narrows stored Long counts to Int and replaces null tag or reaction lists with empty ones.
 * Writing stores only the ids of author, writer and instance, not the objects themselves.
 */
package app.content.mapper

import app.community3.toAttachmentDetails
import app.community3.toAttachmentFromContent
import app.community3.toUserName
import app.configuration.toUiConfiguration
import app.instance.toInstance
import content2.Content
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.db2.toDbLocalizedString
import app.db2.toDbTagLegacy
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTagModel
import app.db2.toTextModel
import app.media3.TextTransform
import content.DbContentView as ContentView
import content.Content as DBContent

/**
 * Throws NullPointerException when toUserName() returns null, so a row read here needs its
 * instance columns present. Stored reactions whose toReactionType returns null are left out of
 * userReactions.
 */
internal fun ContentView.toContent(mediaUrlBuilder : TextTransform): Content {
    return Content(
        id = content_id,
        author = toAttachmentFromContent()?.toUiConfiguration(),
        isAuthorEnabled = content_has_author,
        isPublicationDateEnabled = content_has_publication_date,
        commentsCount = content_comments_count.toInt(),
        contentType = content_type.toContentType(),
        contentUrl = content_url?.toLocalizedMap(),
        hasCommentEnabled = content_has_comment_enabled,
        canComment = content_can_comment,
        canLike = content_can_like,
        canMarkRelevant = content_can_mark_relevant,
        instance = toUserName()!!.toInstance(),
        hasUserLiked = content_has_user_liked,
        likesCount = content_likes_count.toInt(),
        publicationDate = content_publication_date?.toLocalizedText(),
        isShareable = content_is_shareable,
        writer = toAttachmentDetails()?.toUiConfiguration(),
        title = content_title.toLocalizedMap(),
        excerpt = content_excerpt?.toLocalizedMap(),
        externalLink = content_external_link?.toLocalizedMap(),
        tags = content_tags_legacy?.map { it.toTagModel() } ?: emptyList(),
        thumbnailUrl = content_thumbnail_url,
        mediaThumbnail = content_media_thumbnail?.toDocument(mediaUrlBuilder),
        reactions = content_reactions?.toReactionCounts(),
        userReactions = content_user_reactions?.mapNotNull { it.toReactionType() } ?: emptyList()
    )
}

/**
 * Reverse of ContentView.toContent for writing. Counts widen from Int to Long, and localized maps
 * pass through toDbLocalizedString. Null entries in userReactions are skipped, and so is any entry
 * whose toDbReactionType returns null.
 */
internal fun Content.toDbContent(): DBContent {
    return DBContent(
        contentId = id,
        authorId = author?.id,
        hasAuthor = isAuthorEnabled,
        hasPublicationDate = isPublicationDateEnabled,
        commentsCount = commentsCount.toLong(),
        contentType = contentType.toDbContentType(),
        url = contentUrl?.toDbLocalizedString(),
        hasCommentEnabled = hasCommentEnabled,
        canComment = canComment,
        canMarkRelevant = canMarkRelevant,
        contentInstanceId = instance.id,
        hasUserLiked = hasUserLiked,
        likesCount = likesCount.toLong(),
        publicationDate = publicationDate?.toTextModel(),
        isShareable = isShareable,
        writerId = writer?.id,
        title = title.toDbLocalizedString(),
        excerpt = excerpt?.toDbLocalizedString(),
        externalLink = externalLink?.toDbLocalizedString(),
        tagsLegacy = tags.map { it.toDbTagLegacy() },
        thumbnailUrl = thumbnailUrl,
        mediaThumbnail = mediaThumbnail?.toDbLocalizedDocument(),
        canLike = canLike,
        reactions = reactions?.toDbReactionCounts(),
        userReactions = userReactions.mapNotNull { it?.toDbReactionType() },
    )
}
