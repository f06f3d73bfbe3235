/*
 * Builds a content preview card from an article, or null when no header can be made for it. The
 * header comes from toUiContent, which receives the article's parent only for non-replies, while
 * the optional publisher becomes the separate context header; image load failures go to the error
 * monitor and the log.
 */
package app.event.mapper

import app.content13.ContentItem
import app.content13.ContentParent
import app.model.enums.UserInfo.SimpleUserInfo
import app.core.fn.ActionCallback
import app.core.fn.Next
import app.datetime.DateTimeFormatter
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.feed.content.UiResourceItemContextHeader
import app.feed.item.Content
import app.feed.item.SocialInfo
import logging.Logger
import app.text.ImageContent
import app.ui.modifiers.ImageAsyncState
import ui.resourceitem.ResourceItem

fun ContentItem.Article.toReplyItem(
    publisher: UiResourceItemContextHeader?, dateTimeFormatter: DateTimeFormatter,
    isReply: Boolean, getOrganization: Next<ContentParent>?,
    getResourceOnDemand: Next<SimpleUserInfo>?, socialInfo: SocialInfo?, socialActions: Content?,
    onClick: ActionCallback?
): ResourceItem.ContentItem.Preview? {
    // When isReply is true the organization argument is null, so the header is built without the
    // article's parent.
    val header = toUiContent(
        article = this,
        organization = if (isReply) null else parent,
        dateTimeFormatter = dateTimeFormatter,
        getOrganization = getOrganization,
        getResourceOnDemand = getResourceOnDemand,
    )
    // A null header drops the whole item rather than showing it without one.
    if (header == null) return null
    val id = id.id
    val title = title
    val excerpt = excerpt
    val thumbnail = image?.run {
        ImageContent.WebImage(
            url = this.url,
            onState = ImageAsyncState(
                onError = { _, throwable ->
                    val errorHandler = ErrorMonitorHolder.monitor
                    val error = imageUrlError(
                        url = url,
                        className = this@toReplyItem::class.simpleName,
                        error = throwable.message
                    )
                    errorHandler?.setListener(error)
                    Logger.error(error.toString())
                }
            )
        )
    }
    // The excerpt fills subtitle and the publisher fills contextHeader; onClick, when present, is
    // wrapped in a lambda that forwards to it.
    return ResourceItem.ContentItem.Preview(
        resourceItemId = id,
        true,
        onClick = onClick?.let { next -> { next() } },
        contextHeader = publisher,
        header = header,
        socialInfo = socialInfo,
        thumbnail = thumbnail,
        title = title,
        subtitle = excerpt,
        socialActions = socialActions
    )
}
