package tree.search

import app.navigation7.ContentRequest

/**
 * Looks a node up by id in a navigation tree.
 */
object TreeNodes {

    /**
     * The children of the node with [nodeId], searched depth first through [nodes] and their
     * sections; empty when no section or root of the tree has that id.
     */
    fun childrenOf(nodes: List<*>, nodeId: String): List<ContentRequest> {
        for (node in nodes) {
            val children = when (node) {
                is ContentRequest.ContentRequestIgnored -> node.children
                is ContentRequest.ContentRequestOther -> node.children
                else -> continue
            }
            if (node.id == nodeId) return children
            val found = childrenOf(children, nodeId)
            if (found.isNotEmpty()) return found
        }
        return emptyList()
    }
}
