package sorting

import app.navigation7.ContentRequest

/**
 * The rows of a navigation node list: its sections, pages and links, in the order the navigation
 * gives them; a root nested in the tree is no row.
 */
object ItemSorter {

    fun sort(children: List<ContentRequest>): List<ContentRequest> =
        children.filter { it !is ContentRequest.ContentRequestIgnored }
}
