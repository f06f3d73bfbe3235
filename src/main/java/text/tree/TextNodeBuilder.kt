/*
 * Builds markdown tree nodes over one shared text. createNode picks a list, list item or plain
 * parent node for a token type. tokenize turns a token's offset range into leaf nodes: TEXT ranges
 * are split at each newline into TEXT and NEWLINE leaves, and any other type becomes one leaf.
 * Both methods check the cancellation token, so a cancelled build stops with whatever
 * throwIfCancelled throws.
 */
package text.tree

import markdown.token.TokenType
import markdown.token.ElementTypes
import markdown.token.TokenTypes
import nodes.ListItemNode
import nodes.ListNode
import cancellation.CancellationToken

open class TextNodeBuilder(
        private val text: CharSequence,
        private val cancellationToken: CancellationToken
) {

    /**
     * Builds nodes that cannot be cancelled, using CancellationToken.NONE.
     */
    constructor(text: CharSequence) : this(text, CancellationToken.NONE)

    open fun createNode(type: TokenType, children: List<MarkdownNode>): ParentNode {
        cancellationToken.throwIfCancelled()

        return when (type) {
            ElementTypes.UNORDERED_LIST,
            ElementTypes.ORDERED_LIST -> ListNode(type, children)
            ElementTypes.LIST_ITEM -> ListItemNode(children)

            else -> ParentNode(type, children)
        }
    }

    /**
     * For "ab\ncd" over 0..5, this yields TEXT 0..2, NEWLINE 2..3 and TEXT 3..5. Back-to-back
     * newlines give consecutive NEWLINE leaves with no empty TEXT between them, and an empty range
     * gives an empty list.
     */
    open fun tokenize(type: TokenType, startOffset: Int, endOffset: Int): List<MarkdownNode> {
        return if (type == TokenTypes.TEXT) {
            val tokens = ArrayList<MarkdownNode>()
            var startSearchFrom = startOffset
            while (startSearchFrom < endOffset) {
                cancellationToken.throwIfCancelled()
                val newlineIndex = indexOfChar(text, startSearchFrom, endOffset, '\n')
                if (newlineIndex == -1) {
                    break
                }
                if (newlineIndex > startSearchFrom) {
                    tokens.add(LeafNode(TokenTypes.TEXT, startSearchFrom, newlineIndex))
                }
                tokens.add(LeafNode(TokenTypes.NEWLINE, newlineIndex, newlineIndex + 1))
                startSearchFrom = newlineIndex + 1
            }
            if (endOffset > startSearchFrom) {
                tokens.add(LeafNode(TokenTypes.TEXT, startSearchFrom, endOffset))
            }
            tokens
        } else {
            listOf(LeafNode(type, startOffset, endOffset))
        }
    }

    protected fun getText(): CharSequence {
        return text
    }

    companion object {
        /**
         * Scans from startIndex up to endIndex minus one, so endIndex is exclusive; returns -1
         * when the range is empty or holds no match.
         */
        fun indexOfChar(s: CharSequence, startIndex: Int, endIndex: Int, c: Char): Int {
            for (i in startIndex..(endIndex - 1)) {
                if (s[i] == c) {
                    return i
                }
            }
            return -1
        }
    }
}
