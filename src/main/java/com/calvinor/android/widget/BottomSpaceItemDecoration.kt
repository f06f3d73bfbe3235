package com.calvinor.android.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spaceHeight] pixels of space below the last item of a list, so its last row can be
 * scrolled clear of what covers the list's bottom edge.
 */
class BottomSpaceItemDecoration(val spaceHeight: Int) : RecyclerView.ItemDecoration() {

    /** The same space under the name the content details screen reads. */
    val padding: Int
        get() = spaceHeight

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = spaceHeight
        }
    }
}
