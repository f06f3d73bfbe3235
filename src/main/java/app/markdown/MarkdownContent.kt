package app.markdown

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.markdown.actions.GetUser
import app.markdown.actions.OpenCallback
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration

/**
 * Draws markdown text with Markwon in a text view, laid out right to left when isRTL; a tapped
 * link goes to callback.
 */
@Composable
fun MarkdownContent(modifier: Modifier, getUser: GetUser, callback: OpenCallback, isRTL: Boolean, content: String) {
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = { view ->
            view.layoutDirection = if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            Markwon.builder(view.context).usePlugin(LinkPlugin(callback)).build().setMarkdown(view, content)
        },
    )
}

/** Hands each tapped link to the callback instead of opening it. */
private class LinkPlugin(private val callback: OpenCallback) : AbstractMarkwonPlugin() {
    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.linkResolver { _, link -> callback.open(link) }
    }
}
