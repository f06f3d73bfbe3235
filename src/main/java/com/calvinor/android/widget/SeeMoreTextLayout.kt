/*
 * Shows a text that is cut to maxCollapsedLines lines when it would run longer, with a see-more
 * view below it. Each text change sets the expanded flag and requests layout. The next measure
 * pass while the layout is visible clears the flag and measures first with no line limit to count
 * lines, then again with the limit if needed. The layout hides itself while the text is null or
 * blank.
 */
package com.calvinor.android.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import textwatcher.SimpleTextWatcher

class SeeMoreTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var maxCollapsedLines: Int = 0
    private lateinit var textView: TextView
    private lateinit var seeMoreView: TextView
    private var expanded = false

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SeeMoreTextLayout,
        ).apply {
            // Defaults to 4 lines when the attribute is not set.
            maxCollapsedLines = getInt(R.styleable.SeeMoreTextLayout_maxCollapsedLines, 4)
            recycle()
        }
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        // Views are bound here, so a layout made in code, which never gets onFinishInflate, has
        // them too.
        inflater.inflate(R.layout.widget_see_more_text_layout, this, true)
        bindViews()

    }

    private fun bindViews() {
        textView = requireViewById<TextView>(R.id.see_more_text_view).apply {
            addTextChangedListener(object : SimpleTextWatcher() {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Any change, even one that keeps the same text, makes the next measure repeat
                    // the line count check.
                    expanded = true
                }

                override fun afterTextChanged(s: Editable?) {
                    // Here text is the text view's text. A blank value hides the whole layout.
                    this@SeeMoreTextLayout.setVisibleOrGone(!text.isNullOrBlank())
                    // Force the layout height to wrap its content.
                    this@SeeMoreTextLayout.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this@SeeMoreTextLayout.requestLayout()
                }
            })
        }
        seeMoreView = requireViewById(R.id.see_more_text)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // While the layout is gone the flag stays set, so the check runs on the first measure
        // after it is shown.
        if (expanded && visibility != GONE) {
            expanded = false
            seeMoreView.visibility = GONE
            textView.maxLines = Integer.MAX_VALUE
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val lineCount = textView.lineCount
            // With 4 allowed lines, a 3-line text stops here with see-more gone. A 6-line text is
            // measured again at 4 lines with see-more shown.
            if (lineCount <= maxCollapsedLines) {
                return
            }
            textView.maxLines = maxCollapsedLines
            seeMoreView.visibility = VISIBLE
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setOrientation(orientation: Int) {
        // Any requested orientation is replaced with VERTICAL.
        super.setOrientation(VERTICAL)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun getText(): CharSequence {
        return textView.text
    }

    fun getTextView(): TextView {
        return textView
    }
}
