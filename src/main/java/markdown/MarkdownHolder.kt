/*
 * Wraps one ScreenContent value held privately for markdown display.
 */
package markdown

import app.compose.ScreenContent

internal class MarkdownHolder(
    private val markdown: ScreenContent,
)
