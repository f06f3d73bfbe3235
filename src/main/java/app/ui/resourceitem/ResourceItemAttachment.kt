package app.ui.resourceitem

import androidx.compose.runtime.Composable
import app.core.fn.Reducer
import app.feed.content.ItemContent
import ui.resourceitem.ResourceItem
import ui.resourceitem.ResourceItemImage
import ui.resourceitem.drawVideoAttachment

/**
 * Draws one media attachment. itemContent and reducer only reach the video path; images ignore
 * them.
 */
@Composable fun ResourceItemAttachment(
    uiResourceItem: ResourceItem.MediaItem,
    itemContent: ItemContent? = null,
    reducer: Reducer? = null,
) {
    // The when has no else branch, so a new MediaItem subtype stops compilation here until it is
    // handled.
    when (uiResourceItem) {
        is ResourceItem.MediaItem.VideoMedia -> uiResourceItem.drawVideoAttachment(itemContent = itemContent, reducer = reducer)
        is ResourceItem.MediaItem.ImageMedia -> ResourceItemImage(uiResourceItem)
    }
}
