package com.calvinor.android.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spacing] pixels above every row of a vertical list but the first item's; with a header
 * row at the top (the social dashboard's welcome banner), the first item is the second row.
 */
class ItemDecoration(private val spacing: Int, private val hasHeader: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val firstItem = if (hasHeader) 1 else 0
        if (position != RecyclerView.NO_POSITION && position > firstItem) {
            outRect.top = spacing
        }
    }
}
