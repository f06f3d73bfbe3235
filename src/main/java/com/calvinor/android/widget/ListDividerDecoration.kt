package com.calvinor.android.widget

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The line between the rows of a vertical list; with [insetStart] it starts after the rows' icon
 * column (72dp), as list dividers do.
 */
class ListDividerDecoration(context: Context, insetStart: Boolean = false) : DividerItemDecoration(context, VERTICAL) {

    init {
        val divider = drawable
        if (insetStart && divider != null) {
            val inset = (72 * context.resources.displayMetrics.density).toInt()
            setDrawable(InsetDrawable(divider, inset, 0, 0, 0))
        }
    }
}
