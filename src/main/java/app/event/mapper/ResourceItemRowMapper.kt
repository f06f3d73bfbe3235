package app.event.mapper

import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.resource.ResourceItem
import app.text.ImageContent
import ui.resourceitem.ResourceItem as UiResourceItem

/**
 * A saved resource as a row of a list (the saved items' ScreenState.Data): its title, its excerpt
 * or else the day it was saved as the formatter writes it, and its picture; a tap calls [onClick].
 */
fun ResourceItem.toItem(dateTimeFormatter: DateTimeFormatter, onClick: ActionCallback): UiResourceItem {
    val (title, excerpt, thumbnailUrl) = when (this) {
        is ResourceItem.Content -> Triple(title.value, excerpt?.value, thumbnailUrl)
        is ResourceItem.Post -> Triple(title?.value, excerpt?.value, null)
        is ResourceItem.Community -> Triple(title.value, excerpt?.value, thumbnailUrl)
    }
    return UiResourceItem.Generic(
        resourceItemId = resourceItemId,
        onClick = onClick,
        title = title,
        excerpt = excerpt ?: dateTimeFormatter.formatRelativeInstant(consultationDate),
        thumbnail = thumbnailUrl?.let { ImageContent.WebImage(it) },
    )
}
