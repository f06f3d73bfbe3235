package com.calvinor.android.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells [pageIndicator] which page of a paged list shows once a scroll settles: the first item
 * wholly in view, or the first one partly in view when none is.
 */
class PageScrollListener : RecyclerView.OnScrollListener() {

    var pageIndicator: PageIndicator? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) position = layoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) pageIndicator?.setPageSelected(position)
    }
}
