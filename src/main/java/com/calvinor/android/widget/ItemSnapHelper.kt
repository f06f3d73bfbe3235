package com.calvinor.android.widget

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes each swipe of a carousel settle on one item.
 */
class ItemSnapHelper : PagerSnapHelper() {

    fun attachTo(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)
}
