package ti0

import app.mapper.selectBestFile
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.mapper.toUser
import content.models.ApiContent
import em0.normalizeProtocol
import app.mapping3.selectLocalizedEntry
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log
import app.logging2.LogMonitorRegistry
import app.model.enums.UserInfo
import app.image2.ImageData
import yh0.ImageUrlBuilder
import app.content13.Activity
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
  val pageId = id ?: run {
    // The id is null here, so the report carries no object id.
    logMissingMandatoryField(ApiContent::class.simpleName, id, "id")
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
  val selectedFile = mediaThumbnail?.let { selectBestFile(it, preferredUserLanguages) }
  // The raw thumbnail is used as given, without protocol normalization.
  val imageUrl = selectedFile?.effectiveImageUrl?.let { normalizeProtocol(it) }
    ?: selectedFile?.url?.let { normalizeProtocol(it) }
    ?: thumbnail

  // Fields the API does not supply (ad flag, view type, site title and URL) stay null.
  return ContentItem.Page(
    id = ContentId.PageId(id = pageId),
    author = authorDto,
    authorType = contentType?.key,
    content = excerpt?.selectLocalizedEntry(preferredUserLanguages)?.value,
    image = imageUrl?.let { ImageData(it, null, null) },
    isAd = null,
    parent = parent,
    activity = activity,
    publicationDate = publicationDate,
    statistics = toStatistics(),
    site = instanceId?.let {
      // Built from the same instanceId as the parent, so a returned page always has a site too.
      Site(
        SiteId(id = it),
        null,
        null
      )
    },
    viewType = null,
    title = title?.selectLocalizedEntry(preferredUserLanguages)?.value,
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
    title = "",
    url = "",
    image = null
  )
}

/**
 * Builds a new-item activity from the publication date.
 */
fun ApiContent.toUserItem(user: UserInfo.User): Activity? {
  // The third argument is always null for activities built here.
  val timestamp = publicationDate ?: return null
  return Activity.NewItem(
    timestamp,
    user,
    null
  )
}

/**
 * Maps counters and reactions, defaulting missing values.
 */
fun ApiContent.toStatistics(): Reactions = Reactions(
  comment = commentsCount ?: 0,
  hasComment = hasCommentEnabled ?: false,
  like = likesCount ?: 0,
  liked = isLiked ?: false,
  likeLocked = isLikable ?: false,
  reactions = reactionCounts.toReactionSet(),
  myReactions = currentUserReactions.toReactionTypes()
)

/**
 * Logs an error for a missing mandatory field.
 */
private fun logMissingMandatoryField(className: String?, id: String?, fieldName: String) {
  // When no monitor is registered, the missing field is dropped silently and only the null result
  // remains.
  LogMonitorRegistry.monitor?.report(
    Log(
      "Mandatory Field Error",
      ErrorSeverity.ERROR,
      ErrorCategory.API,
      attributes = mapOf(
        "objectId" to id,
        "className" to className,
        "errorType" to "MissingMandatoryField",
        "missingField" to fieldName
      )
    )
  )
}
