/*
 * A centred horizontal row holds a default ProgressBar followed by a TextView, both at
 * wrap-content size; text reads and writes straight through to that label.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A spinner with a label beside it: StatefulView's loading state and the loading row of lists.
 */
class ProgressLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val label = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The label is added after the spinner, so it follows it in this horizontal row.
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    var text: CharSequence?
        get() = label.text
        set(value) {
            label.text = value
        }
}
