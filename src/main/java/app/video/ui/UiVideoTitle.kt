package app.video.ui

import app.core.fn.Next
import app.feed.content.ItemContent
import app.text.ResourceOrString

/**
 * Plain class, so equality is by identity, not by field values.
 */
class UiVideoTitle(
    val action: ItemContent.Image?,
    val title: ResourceOrString,
    val computeDateAndViews: Next
)
