/*
 * Helpers on MarkdownNode that find the first direct child of a type, or null, and cut a node's
 * text from the whole file by its offsets.
 */
package text.tree

import markdown.token.TokenType

fun MarkdownNode.findChild(type: TokenType): MarkdownNode? {
    for (node in children) {
        if (node.type == type) {
            return node
        }
    }
    return null
}

fun MarkdownNode.getTextOf(allFileText: CharSequence): CharSequence {
    return allFileText.subSequence(start, end)
}
