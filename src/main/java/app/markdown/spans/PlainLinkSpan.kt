/*
 * Holds a url readable through getUrl; clicking the span itself does nothing.
 */
package app.markdown.spans

import android.text.style.ClickableSpan
import android.view.View

class PlainLinkSpan(private val url: String) : ClickableSpan() {
    override fun onClick(view: View) = Unit

    fun getUrl(): String {
        return url
    }
}
