/*
 * Turns network ApiContent payloads into the domain Content model, along with the reaction
 * converters that the database mapper also uses. Missing counts become 0 and missing flags become
 * false. Author and writer go through toUser with the same organization and image URL builder. A
 * missing content type makes the whole result null, while a missing title throws instead.
 */
package app.content.mapper

import content2.Content
import app.content8.toDocumentBModelOrEmpty
import app.instance2.Instance
import app.media3.TextTransform
import app.post.mapping.TagMapper
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.reaction.Reaction as ReactionType
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiReaction
import com.calvinor.android.http.model.ApiReactionType
import com.calvinor.android.http.model.ApiReactions

/**
 * Tags are kept only when their id appears in tagUuids, so a null tagUuids drops every tag. With
 * tags a, b, c and tagUuids [b], only b reaches TagMapper, and it is dropped too if the mapper
 * returns null.
 */
fun ApiContent.toContent(
    instance: Instance,
    organizationId: String,
    userImageUrlBuilder: UserNameFormatter,
    mediaUrlBuilder: TextTransform,
): Content? {
    // Arguments are evaluated in order, so the `?: return null` on contentType leaves before
    // Content is built. Callers get null for an unmapped type but an IllegalArgumentException for
    // an untitled item.
    return Content(
        id = identifier,
        author = author?.toUser(organizationId, userImageUrlBuilder),
        isAuthorEnabled = isAuthorEnabled,
        isPublicationDateEnabled = isPublicationDateEnabled,
        commentsCount = commentsCount ?: 0,
        contentType = contentType?.toContentType() ?: return null,
        contentUrl = contentUrl,
        hasCommentEnabled = hasCommentEnabled ?: false,
        canComment = canComment,
        canLike = isLikable ?: false,
        canMarkRelevant = canMarkRelevant ?: false,
        instance = instance,
        hasUserLiked = isLiked ?: false,
        likesCount = likesCount ?: 0,
        publicationDate = publicationDate,
        isShareable = isShareable ?: false,
        writer = writer?.toUser(organizationId, userImageUrlBuilder),
        title = title ?: throw IllegalArgumentException("Required value was null."),
        excerpt = excerpt,
        externalLink = link,
        tags = customContentTypeDetails?.tags
            ?.filterNotNull()
            ?.filter { tagsLegacy -> tagUuids?.contains(tagsLegacy.id) ?: false }
            ?.mapNotNull(TagMapper::toTagLegacyModel)
            .orEmpty(),
        thumbnailUrl = thumbnail,
        mediaThumbnail = mediaThumbnail?.toDocumentBModelOrEmpty(mediaUrlBuilder),
        reactions = reactionCounts?.toReactionCounts(),
        userReactions = currentUserReactions.orEmpty()
            .mapNotNull { it.toReactionType() },
    )
}

/**
 * Maps only the known reaction types; [ApiReactionType.UNKNOWN] becomes null.
 */
fun ApiReactionType.toReactionType(): ReactionType? {
    // There is no else branch, so a new ApiReactionType constant stops compilation until it is
    // mapped here.
    return when (this) {
        ApiReactionType.CRY -> ReactionType.CRY
        ApiReactionType.EMBARRASSED -> ReactionType.EMBARRASSED
        ApiReactionType.JOY -> ReactionType.JOY
        ApiReactionType.SURPRISED -> ReactionType.SURPRISED
        ApiReactionType.HEART -> ReactionType.HEART
        ApiReactionType.THUMBS_UP -> ReactionType.THUMBS_UP
        ApiReactionType.UNKNOWN -> null
    }
}

/**
 * Returns null when the reaction type is missing or unknown.
 */
fun ApiReaction.toReactionCount(): ReactionCount? {
    // A missing count becomes 0, so a known reaction without a count is kept with count 0.
    return ReactionCount(
        type = type?.toReactionType() ?: return null,
        count = count ?: 0
    )
}

/**
 * Reaction counts with a missing or unknown type are skipped.
 */
fun ApiReactions.toReactionCounts(): ReactionCounts {
    // total is copied, not recomputed. Total 10 with details THUMBS_UP 7 and UNKNOWN 3 yields one
    // detail of 7 but total 10. A null total becomes 0.
    return ReactionCounts(
        details = details?.mapNotNull { it.toReactionCount() } ?: emptyList(),
        total = total ?: 0
    )
}
