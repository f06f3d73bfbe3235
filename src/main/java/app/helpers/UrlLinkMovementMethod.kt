/*
 * On a finger lift, maps the touch point to a text offset and looks there for a URLSpan, then a
 * PlainLinkSpan. A non-blank URL goes to the listener and the event is consumed. Without a URL or
 * a listener, LinkMovementMethod handles the touch.
 */
package app.helpers

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.markdown.spans.PlainLinkSpan

class UrlLinkMovementMethod(private var listener: UrlClickListener?) : LinkMovementMethod() {

	override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

		if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)

		// Padding is subtracted and scroll added so the point is in layout coordinates. Without
		// this, links in scrolled or padded text would resolve to the wrong offset.
		val x = event.x - widget.totalPaddingLeft + widget.scrollX
		val y = event.y - widget.totalPaddingTop + widget.scrollY

		val layout = widget.layout
		val line = layout.getLineForVertical(y.toInt())
		val offset = layout.getOffsetForHorizontal(line, x)

		var url = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.url
		if (url == null) url = buffer.getSpans(offset, offset, PlainLinkSpan::class.java).firstOrNull()?.getUrl()
		if (url.isNullOrBlank() || listener == null) return super.onTouchEvent(widget, buffer, event)

		listener?.onUrlClick(url)
		return true
	}

	interface UrlClickListener {

		fun onUrlClick(url: String)
	}

}
