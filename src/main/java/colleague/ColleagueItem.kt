package colleague

import app.feed.content.ItemContent
import ui.resourceitem.ResourceItem

/**
 * A row of the invite flow's colleague list: the colleague drawn as a resource item, and what is
 * drawn at its end, if anything.
 */
data class ColleagueItem(
    val resourceItem: ResourceItem,
    val content: ItemContent? = null,
)
