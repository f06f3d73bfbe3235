/*
 * Declares one composable that renders markdown text, given a modifier, a user lookup, an open
 * callback and the text direction; FACTORY.create returns a new MarkdownImpl on every call.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.markdown.actions.GetUser
import app.markdown.actions.OpenCallback

/**
 * Composable screen body; FACTORY always creates the Markdown implementation, MarkdownImpl.
 */
interface ScreenContent {
    class Factory internal constructor() {
        fun create(): ScreenContent = MarkdownImpl()
    }

    @Composable
    fun RenderMarkdown(modifier: Modifier, getUser: GetUser, open: OpenCallback, isRtl: Boolean, markdownText: String)

    companion object {
        val FACTORY: Factory = Factory()
    }
}
