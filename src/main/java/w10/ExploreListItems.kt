package w10

import app.navigation7.ContentRequest
import navigation.ContentKind
import x10.ListItem

/**
 * The explore tab's rows for a navigation root: each of its children at level 1, and under an
 * opened section (by node id in [openedNodes]) its children at level 2, or a placeholder when it
 * has none.
 */
fun toListItems(root: ContentRequest.ContentRequestIgnored, openedNodes: Map<String, Boolean>): List<ListItem> =
    root.children.flatMap { node ->
        val item = toListItem(node, 1)
        if (node is ContentRequest.ContentRequestOther && openedNodes[node.id] == true) {
            val children = node.children.map { toListItem(it, 2) }
            listOf(item) + children.ifEmpty { listOf(ListItem.Placeholder(node.id + "/placeholder", 2)) }
        } else {
            listOf(item)
        }
    }

private fun toListItem(node: ContentRequest, level: Int): ListItem =
    when (node) {
        is ContentRequest.ContentRequestOther -> ListItem.NavigationNode(
            node.id, level, node.title,
            rootNodeId = node.id,
            rootNodeName = node.title,
        )
        is ContentRequest.ContentRequestOpen -> when (node.pageType) {
            ContentKind.COMMUNITY -> ListItem.Space(node.pageId, level, node.title)
            ContentKind.DIRECTORY -> ListItem.AppDirectory(node.pageId, level, node.title)
            ContentKind.CONTENT, ContentKind.ARTICLE -> ListItem.Content(node.pageId, level, node.title)
        }
        is ContentRequest.ContentRequestEmpty -> ListItem.Link(node.id, level, node.title, node.url)
        // A root inside the tree has no place in the list; it is shown as an empty row.
        is ContentRequest.ContentRequestIgnored -> ListItem.Placeholder(node.id.orEmpty(), level)
    }

/** The item's kind as the explore click is tracked. */
fun itemType(item: ListItem): String = when (item) {
    is ListItem.NavigationNode -> "navigation_node"
    is ListItem.Content -> "content"
    is ListItem.Space -> "space"
    is ListItem.AppDirectory -> "app_directory"
    is ListItem.Link -> "link"
    is ListItem.Placeholder -> "placeholder"
}
