/*
 * A ThemedTextView that passes a clicked link's destination string to an optional listener; when
 * no listener is set, notifyLinkClicked does nothing.
 */
package com.calvinor.android.text.format.markdown.widget

import android.content.Context
import android.util.AttributeSet
import app.core.fn.Next
import com.calvinor.android.widget.ThemedTextView

class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = 0
) : ThemedTextView(context, attributeSet, styles) {

    var listener: Next<String>? = null

    fun notifyLinkClicked(destination: String) {
        listener?.invoke(destination)
    }
}
