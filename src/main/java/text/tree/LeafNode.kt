/*
 * Node with no children; every instance returns the same shared empty list instead of allocating
 * its own.
 */
package text.tree

import markdown.token.TokenType

open class LeafNode(type: TokenType, start: Int, end: Int) : AbstractTextNode(type, start, end) {
    override val children: List<MarkdownNode>
        get() = EMPTY_CHILDREN

    companion object {
        private val EMPTY_CHILDREN = ArrayList<MarkdownNode>(0)
    }
}
