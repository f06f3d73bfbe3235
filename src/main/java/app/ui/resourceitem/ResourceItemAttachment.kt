package app.ui.resourceitem

import androidx.compose.runtime.Composable
import app.core.fn.Reducer
import app.feed.content.ItemContent
import ui.resourceitem.ResourceItem
import ui.resourceitem.ResourceItemImageAttachment
import ui.resourceitem.drawVideoAttachment

/**
 * Draws one media attachment. itemContent only reaches the video path (the video attachment takes
 * no reducer); images ignore both.
 */
@Composable fun ResourceItemAttachment(
    uiResourceItem: ResourceItem.MediaItem,
    itemContent: ItemContent? = null,
    reducer: Reducer<*, *>? = null,
) {
    // The when has no else branch, so a new MediaItem subtype stops compilation here until it is
    // handled.
    when (uiResourceItem) {
        is ResourceItem.MediaItem.Video -> drawVideoAttachment(uiResourceItem, itemContent = itemContent)
        is ResourceItem.MediaItem.Image -> ResourceItemImageAttachment(uiResourceItem)
    }
}
