/*
 * Turns navigation nodes into list rows and back again. sort keeps the input order and drops
 * ignored nodes. Each other node kind becomes one row type, and an open node's content kind picks
 * one of four row types. map rebuilds a node from a row, taking the content kind back from the
 * row's type.
 */
package sorting

import app.listmodel.ListItem
import app.navigation7.ContentRequest
import navigation.ContentKind

/**
 * The rows of a navigation node list: its sections, pages and links, in the order the navigation
 * gives them; a root nested in the tree is no row. [map] gives a tapped row's node back.
 */
object ItemSorter {

    /**
     * mapNotNull drops the null from ignored nodes, so the result can be shorter than the input.
     * For example, [Ignored, Open(CONTENT)] gives just [TextItem].
     */
    fun sort(children: List<ContentRequest>): List<ListItem> = children.mapNotNull { node ->
        when (node) {
            is ContentRequest.ContentRequestIgnored -> null
            is ContentRequest.ContentRequestOther -> ListItem.ToggleItem(node.id, node.title, node.children)
            is ContentRequest.ContentRequestEmpty -> ListItem.TaggedItem(node.id, node.title, node.url)
            is ContentRequest.ContentRequestOpen -> when (node.pageType) {
                // This when is used as a value and has no else, so a new ContentKind constant
                // won't compile until it gets a row type here and a branch in map.
                ContentKind.CONTENT -> ListItem.TextItem(node.id, node.title, node.pageId)
                ContentKind.COMMUNITY -> ListItem.BadgeItem(node.id, node.title, node.pageId)
                ContentKind.ARTICLE -> ListItem.AlertItem(node.id, node.title, node.pageId)
                ContentKind.DIRECTORY -> ListItem.StatusItem(node.id, node.title, node.pageId)
            }
        }
    }

    /**
     * Each row type has exactly one branch. For example, a BadgeItem becomes an open node with
     * ContentKind.COMMUNITY. No row comes from an ignored node.
     */
    fun map(item: ListItem): ContentRequest = when (item) {
        is ListItem.ToggleItem -> ContentRequest.ContentRequestOther(item.id, item.title, item.children)
        is ListItem.TaggedItem -> ContentRequest.ContentRequestEmpty(item.id, item.title, item.url)
        is ListItem.TextItem -> ContentRequest.ContentRequestOpen(item.id, item.title, item.pageId, ContentKind.CONTENT)
        is ListItem.BadgeItem -> ContentRequest.ContentRequestOpen(item.id, item.title, item.pageId, ContentKind.COMMUNITY)
        is ListItem.AlertItem -> ContentRequest.ContentRequestOpen(item.id, item.title, item.pageId, ContentKind.ARTICLE)
        is ListItem.StatusItem -> ContentRequest.ContentRequestOpen(item.id, item.title, item.pageId, ContentKind.DIRECTORY)
    }
}
