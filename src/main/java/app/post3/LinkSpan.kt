/*
 * A clickable text span that reports a mention's id to a listener when tapped, and draws its text
 * bold in a fixed color.
 */
package app.post3

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.chat.model.MentionDetails
import app.feed2.MentionClickListener

class LinkSpan(
    val formattedText: CharSequence,
    val item: MentionDetails?,
    private val color: Int,
    private val listener: MentionClickListener?
) : ClickableSpan() {

    override fun onClick(view: View) {
        // Nothing happens if either the item or the listener is null.
        item?.let { i -> listener?.onMentionClick(view, i.id) }
    }

    override fun updateDrawState(paint: TextPaint) {
        // The base class sets the link color and an underline, and the lines after it override
        // both.
        super.updateDrawState(paint)
        paint.isUnderlineText = false
        paint.color = color
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
}
