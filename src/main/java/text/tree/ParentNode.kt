/*
 * Node whose span runs from its first child's start to its last child's end, or 0 to 0 when empty,
 * and which becomes parent of each AbstractTextNode child.
 */
package text.tree

import markdown.token.TokenType

open class ParentNode(type: TokenType, final override val children: List<MarkdownNode>) : AbstractTextNode(
        type,
        children.firstOrNull()?.start ?: 0,
        children.lastOrNull()?.end ?: 0) {
    init {
        for (child in children) {
            if (child is AbstractTextNode) {
                child.parent = this
            }
        }
    }
}
