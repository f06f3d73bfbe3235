/*
 * Bundles markdown source, its node tree and text styles for rendering.
 */
package markdown3

import markdown2.MarkdownTextStyles
import text.tree.MarkdownNode

data class MarkdownComponentModel(
    val content: String,
    val node: MarkdownNode,
    val typography: MarkdownTextStyles,
)
