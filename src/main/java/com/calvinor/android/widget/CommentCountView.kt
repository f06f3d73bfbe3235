package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The comments button of a card: the comments label, tapped to open the comments.
 */
class CommentCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** The number of comments that the label tells of. */
    var commentsCount = 0

    /** Shows [text] as the label and the button with it (a bind may have hidden it before). */
    fun setTextAndVisibility(text: CharSequence?) {
        this.text = text
        visibility = VISIBLE
    }
}
