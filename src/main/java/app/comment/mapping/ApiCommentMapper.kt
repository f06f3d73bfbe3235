/*
 * Turns a network comment into the app's comment Item, using the URL builders passed in for files,
 * images, links and the author. Missing counts become zero, and missing flags become false. A
 * missing status, instanceId or text stops the mapping through requireNotNull, which throws
 * IllegalArgumentException. Reactions are matched to the app's Reaction entries by name, so a kind
 * the app does not know is dropped instead of failing.
 */
package app.comment.mapping

import app.content.mapper.toUser
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiReactionType
import com.calvinor.android.http.model.ApiReactions
import app.comment2.ResourceItem
import app.post.mapping.MentionMapper
import comment.Item
import app.configuration.toDomainStatus
import app.player2.StringMapper
import app.content8.toDocumentBModel
import app.media2.toLocalizedLink
import app.result3.UserNameFormatter
import app.media3.TextFormatter
import app.media3.TextTransform

/**
 * The caller supplies commentableEntityIdentifier; it is not read from the response. Replies get
 * hasCommentEnabled false, so replies cannot be nested further. For example, parentId "c1" gives
 * isSubComment true and hasCommentEnabled false. A null or blank parentId such as "  " counts as a
 * top-level comment. Null files, images, links and author stay null, while null
 * currentUserReactions becomes an empty list.
 */
fun ApiComment.toCommentModel(
    mediaUrlBuilder: TextTransform,
    documentUrlBuilder: TextFormatter,
    userImageUrlBuilder: UserNameFormatter,
    videoThumbnailUrlBuilder: StringMapper,
    organizationId: String,
    commentableEntityIdentifier: ResourceItem,
): Item = run {
    // A comment with a parent is a reply.
    val isSubComment = !parentId.isNullOrBlank()
    Item(
        id = resolvedId,
        commentableEntityIdentifier = commentableEntityIdentifier,
        parentId = parentId,
        hasCommentEnabled = !isSubComment,
        commentsCount = repliesCount ?: 0,
        hasUserLiked = isLiked == true,
        likesCount = likesCount ?: 0,
        files = files?.mapNotNull { document -> document.toDocumentBModel(mediaUrlBuilder) },
        images = images?.mapNotNull { document -> document.toDocumentBModel(mediaUrlBuilder) },
        link = links?.toLocalizedLink(documentUrlBuilder, videoThumbnailUrlBuilder),
        author = author?.toUser(organizationId, userImageUrlBuilder),
        canEdit = canEdit == true,
        canHide = canHide == true,
        status = requireNotNull(status).toDomainStatus(),
        isMarkedAsRelevant = isMarkedAsRelevant,
        createdAt = createdAt,
        instanceId = requireNotNull(instanceId),
        mentions = mentions,
        mentionsDetails = mentionsDetails?.map { item -> MentionMapper.toMention(item) },
        isSubComment = isSubComment,
        text = requireNotNull(text),
        reactionCounts = reactionCounts?.toReactionCounts(),
        userReactions = currentUserReactions?.mapNotNull { reactionType -> reactionType.toReactionType() } ?: emptyList()
    )
}

/**
 * The comment's reaction counts, of the kinds that the app knows (an unknown kind is left out). The
 * content mapper's twins (app.content.mapper) stay off with their content model.
 */
private fun ApiReactions.toReactionCounts() = ReactionCounts(
    details?.mapNotNull { detail -> detail.type?.toReactionType()?.let { ReactionCount(it, detail.count ?: 0) } }.orEmpty(),
    total ?: 0
)

/**
 * Compares names only, so renaming an entry on either side makes that reaction map to null and be
 * dropped without any error.
 */
private fun ApiReactionType.toReactionType(): Reaction? = Reaction.entries.firstOrNull { it.name == name }
