package contentmapper

import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Reactions
import app.content13.Site
import app.content13.SiteId
import app.content13.SiteParentId
import app.core.LanguageCode
import app.image2.ImageData
import app.mapper.logMissingField
import app.mapper.selectBestFile
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.mapper.toUser
import app.mapping3.localize
import content.models.ApiContent
import mediaurl.ImageUrlBuilder
import strings.UrlNormalizer

/**
 * Maps a stream's contents to pages; a content without id, author, instance or publication date is
 * reported and left out, so the list can be shorter than the input.
 */
fun List<ApiContent>.toPostItems(
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): List<ContentItem.Page> = mapNotNull { it.toPostItem(userImageUrlBuilder, preferredUserLanguages) }

private fun ApiContent.toPostItem(
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): ContentItem.Page? {
    val className = ApiContent::class.simpleName
    val pageId = preferredId ?: return null.also { logMissingField(className, null, "id") }
    val user = author?.toUser(userImageUrlBuilder)
        ?: return null.also { logMissingField(className, pageId, "author") }
    val siteId = instanceId ?: return null.also { logMissingField(className, pageId, "instanceDetails") }
    val date = publicationDate ?: return null.also { logMissingField(className, pageId, "publicationDate") }
    // The site's title and URL are not part of a content, so the parent has them empty.
    val parent = ContentParent.SiteParent(id = SiteParentId(siteId), name = "", slug = "", thumbnail = null)

    // The media thumbnail's file in the user's language comes first, then the plain thumbnail.
    val file = mediaThumbnail?.selectBestFile(preferredUserLanguages.map { LanguageCode(it, null) })
    val imageUrl = (file?.servingUrl ?: file?.url)?.let(UrlNormalizer::normalize) ?: thumbnail

    return ContentItem.Page(
        id = ContentId.PageId(pageId),
        author = user,
        contentType = contentType?.key,
        excerpt = excerpt?.localize(preferredUserLanguages)?.value,
        image = imageUrl?.let { ImageData(it) },
        metadata = null,
        parent = parent,
        publication = Activity2.New(date, user, parent),
        publishedAt = date,
        reactions = Reactions(
            comments = commentsCount ?: 0,
            isCommentVisible = hasCommentEnabled ?: false,
            likes = likesCount ?: 0,
            isLiked = isLiked ?: false,
            isLikable = isLikable ?: false,
            reactionCounts = reactionCounts.toReactionSet(),
            userReactions = currentUserReactions.toReactionTypes()
        ),
        site = Site(SiteId(siteId), null, null),
        sizedImages = null,
        title = title?.localize(preferredUserLanguages)?.value,
        canShare = isShareable ?: false
    )
}
