/*
 * Turns a video playlist into a video preview card, or null when there is no publisher header.
 * Thumbnail load failures go to the shared error monitor and the log, and the video count becomes
 * a plural string.
 */
package app.event.mapper

import app.content.ContentItem
import app.core.fn.ActionCallback
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors
import app.feed.content.UiResourceItemHeader
import app.feed.item.Content
import app.feed.item.SocialInfo
import logging.Logger
import app.di3.StringResourceIds
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.modifiers.ImageAsyncState
import ui.resourceitem.ResourceItem

fun ContentItem.VideoPlaylist.mapToItem(
    publisher: UiResourceItemHeader?, socialInfo: SocialInfo?,
    socialActions: Content? = null, onClick: ActionCallback? = null
): ResourceItem.VideoCard.VideoPreview? {

    // The early return smart-casts publisher to non-null for the header argument; callers get null
    // instead of a headerless card.
    publisher ?: return null

    val id = id.value

    val thumbnail = thumbnail?.run {
        ImageContent.WebImage(
            url = url,
            imageLoaderConfig = ImageAsyncState(
                error = { _, throwable ->
                    val errorHandler = ErrorMonitorHolder.monitor
                    val error = ImageUrlErrors.imageUrlError(
                        url = url,
                        resourceType = this@mapToItem::class.simpleName,
                        message = throwable.message
                    )
                    errorHandler?.setListener(error)
                    Logger.error(error.toString())
                }
            )
        )
    }
    // The playlist id fills both id and resourceItemId; onClick, when present, is wrapped in a new
    // lambda that forwards to it.
    return ResourceItem.VideoCard.VideoPreview(
        id = id,
        onClick = onClick?.let { next -> { next() } },
        header = publisher,
        resourceItemId = this.id.value,
        socialInfo = socialInfo,
        thumbnail = thumbnail,
        title = title?.run { ResourceOrString.ofText(this) },
        excerpt = description?.run { ResourceOrString.ofText(this) },
        videoCount = videoCount?.run {
            // The count serves twice, as an Int quantity choosing the plural form and as a Long
            // format argument: a count of 3 gives quantity 3 and argument 3L.
            toLong().let { count -> ResourceOrString.ofPlural(StringResourceIds.VIDEOS_COUNT, count.toInt(), count) }
        },
        socialActions = socialActions
    )
}
