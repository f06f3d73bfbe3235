package contentmapper

import app.mapper.selectBestFile
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.mapper.toUser
import content.models.ApiContent
import strings.UrlNormalizer
import app.mapping3.localize
import app.core.LanguageCode
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.model.enums.UserInfo
import app.image2.ImageData
import mediaurl.ImageUrlBuilder
import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Reactions
import app.content13.Site
import app.content13.SiteId
import app.content13.SiteParentId

/**
 * Maps [ApiContent] to [ContentItem.Page].
 */
fun ApiContent.toPostItem(
  userImageUrlBuilder: ImageUrlBuilder,
  preferredUserLanguages: List<String>
): ContentItem.Page? {
  // Each mandatory-field check logs and returns null, so toPostItems drops the item instead of
  // failing the whole list.
  val pageId = preferredId ?: run {
    // The id is null here, so the report carries no object id.
    logMissingMandatoryField(ApiContent::class.simpleName, preferredId, "id")
    return null
  }

  val authorDto = author?.toUser(userImageUrlBuilder) ?: run {
    logMissingMandatoryField(ApiContent::class.simpleName, pageId, "author")
    return null
  }

  // Despite the name, this builds the site parent and fails only when instanceId is null, hence
  // the "instanceDetails" field name.
  val parent = toAuthor() ?: run {
    logMissingMandatoryField(ApiContent::class.simpleName, pageId, "instanceDetails")
    return null
  }
  // Yields null only without a publication date, so publicationDate below is never null for a
  // returned page.
  val activity = toUserItem(authorDto) ?: run {
    logMissingMandatoryField(ApiContent::class.simpleName, pageId, "publicationDate")
    return null
  }

  // Prefer the selected file's image URL, then its URL (both normalized), then the raw thumbnail
  val selectedFile = mediaThumbnail?.selectBestFile(preferredUserLanguages.map { LanguageCode(it, null) })
  // The raw thumbnail is used as given, without protocol normalization.
  val imageUrl = selectedFile?.servingUrl?.let { UrlNormalizer.normalize(it) }
    ?: selectedFile?.url?.let { UrlNormalizer.normalize(it) }
    ?: thumbnail

  // Fields the API does not supply (metadata, sized images, site title and URL) stay null.
  return ContentItem.Page(
    id = ContentId.PageId(id = pageId),
    author = authorDto,
    contentType = contentType?.key,
    excerpt = excerpt?.localize(preferredUserLanguages)?.value,
    image = imageUrl?.let { ImageData(it, null, null) },
    metadata = null,
    parent = parent,
    publication = activity,
    publishedAt = publicationDate,
    reactions = toStatistics(),
    site = instanceId?.let {
      // Built from the same instanceId as the parent, so a returned page always has a site too.
      Site(
        SiteId(id = it),
        null,
        null
      )
    },
    sizedImages = null,
    title = title?.localize(preferredUserLanguages)?.value,
    canShare = isShareable ?: false
  )
}

/**
 * Maps list of [ApiContent] to [ContentItem.Page] list.
 */
fun List<ApiContent>.toPostItems(
  userImageUrlBuilder: ImageUrlBuilder,
  preferredUserLanguages: List<String>
): List<ContentItem.Page> = mapNotNull { content ->
  content.toPostItem(userImageUrlBuilder, preferredUserLanguages)
}

/**
 * Builds the site parent from the instance id; title and URL are left empty.
 */
fun ApiContent.toAuthor(): ContentParent? {
  // Title and URL are empty strings rather than null for a parent built here.
  val siteId = instanceId ?: return null
  return ContentParent.SiteParent(
    id = app.content13.SiteParentId(id = siteId),
    name = "",
    slug = "",
    thumbnail = null
  )
}

/**
 * Builds a new-item activity from the publication date.
 */
fun ApiContent.toUserItem(user: UserInfo.SimpleUserInfo): Activity2? {
  // The third argument is always null for activities built here.
  val timestamp = publicationDate ?: return null
  return Activity2.New(
    timestamp,
    user,
    null
  )
}

/**
 * Maps counters and reactions, defaulting missing values.
 */
fun ApiContent.toStatistics(): Reactions = Reactions(
  comments = commentsCount ?: 0,
  isCommentVisible = hasCommentEnabled ?: false,
  likes = likesCount ?: 0,
  isLiked = isLiked ?: false,
  isLikable = isLikable ?: false,
  reactionCounts = reactionCounts.toReactionSet(),
  userReactions = currentUserReactions.toReactionTypes()
)

/**
 * Logs an error for a missing mandatory field.
 */
private fun logMissingMandatoryField(className: String?, id: String?, fieldName: String) {
  // When no monitor is registered, the missing field is dropped silently and only the null result
  // remains.
  LogMonitorRegistry.monitor?.report(
    Log2(
      "Mandatory Field Error",
      ErrorSeverity.ERROR,
      ErrorCategory.API,
      metadata = mapOf(
        "objectId" to id,
        "className" to className,
        "errorType" to "MissingMandatoryField",
        "missingField" to fieldName
      )
    )
  )
}
