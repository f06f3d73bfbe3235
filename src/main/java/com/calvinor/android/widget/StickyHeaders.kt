package com.calvinor.android.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows fall into sections: rows that share a header id are shown under one header,
 * which [SectionAdapter] places before the first row of each run.
 */
interface StickyHeaders {
    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, headerId: Long)

    fun getHeaderType(headerId: Long): Int

    fun getHeaderTypeCount(): Int
}
