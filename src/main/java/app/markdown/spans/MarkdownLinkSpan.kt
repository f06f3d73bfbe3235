/*
 * Forwards a link click to the hosting MarkdownTextView with the stored destination; clicks in any
 * other kind of view do nothing.
 */
package app.markdown.spans

import android.text.style.ClickableSpan
import android.view.View
import com.calvinor.android.text.format.markdown.widget.MarkdownTextView

class MarkdownLinkSpan(
    private val destination: String,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (widget is MarkdownTextView) {
            widget.notifyLinkClicked(destination)
        }
    }
}
