package com.calvinor.android.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list adapters. An adapter in a grid says how many spans its rows take.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * The number of grid spans the row at position takes: one unless the adapter says otherwise.
     */
    open fun getSpanSize(position: Int): Int = 1
}
