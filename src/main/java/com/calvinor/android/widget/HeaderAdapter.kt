package com.calvinor.android.widget

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The load-more row of a list: one row with a progress indicator, which the list adds at its end
 * while more items load and removes once they are in. In a grid the row takes the whole width.
 */
class HeaderAdapter private constructor(
    private val layoutManager: RecyclerView.LayoutManager?
) : BaseRecyclerAdapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val progressBar = ProgressBar(parent.context).apply {
            isIndeterminate = true
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return BaseViewHolder(progressBar)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}

    override fun getItemCount(): Int = 1

    override fun getSpanSize(position: Int): Int = (layoutManager as? GridLayoutManager)?.spanCount ?: 1

    companion object {
        @JvmStatic
        fun create(layoutManager: RecyclerView.LayoutManager?): HeaderAdapter = HeaderAdapter(layoutManager)
    }
}
