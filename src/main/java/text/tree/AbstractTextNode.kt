/*
 * Base node holding a token type, start and end offsets, and a parent link that ParentNode sets.
 */
package text.tree

import markdown.token.TokenType

abstract class AbstractTextNode(override val type: TokenType, override val start: Int, override val end: Int) : MarkdownNode {
    final override var parent: MarkdownNode? = null
}
