package com.calvinor.android.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Rebuilds [pageIndicator]'s dots when the number of items of the list that it follows changes.
 */
class PageIndicatorDataObserver(private val pageIndicator: PageIndicator) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() = pageIndicator.refreshIfCountChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = pageIndicator.refreshIfCountChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = pageIndicator.refreshIfCountChanged()
}
