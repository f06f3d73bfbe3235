/*
 * Implements ScreenContent by handing markdown rendering straight to the MarkdownContent
 * composable.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.markdown.actions.GetUser
import app.markdown.actions.OpenCallback
import app.markdown.MarkdownContent

class MarkdownImpl : ScreenContent {
    @Composable
    override fun RenderMarkdown(modifier: Modifier,
                        getUser: GetUser,
                        open: OpenCallback,
                        isRtl: Boolean,
                        markdownText: String) {
        // Arguments pass through unchanged and only change names: open becomes callback, isRtl
        // becomes isRTL, and markdownText becomes content.
        MarkdownContent(modifier = modifier, getUser = getUser, callback = open, isRTL = isRtl, content = markdownText)
    }
}
