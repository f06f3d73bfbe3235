/*
 * Pairs a user resource item with an optional item content action.
 */
package app.peer

import app.feed.content.ItemContent
import ui.resourceitem.ResourceItem

data class UiPeerToPeerUser(
    val userResourceItem: ResourceItem.User,
    val resourceAction: ItemContent?
)
