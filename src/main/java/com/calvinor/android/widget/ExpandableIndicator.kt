package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The arrow of an expandable header: its image points up, or is turned to point down.
 */
class ExpandableIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var isPointingUp: Boolean = true
        set(value) {
            field = value
            rotation = if (value) 0f else 180f
        }
}
