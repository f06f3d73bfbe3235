package com.calvinor.android.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the rows of the adapters added to it one after the other; an adapter that has
 * [StickyHeaders] gets its section's header before the first row of each run of rows that share a
 * header id.
 */
class SectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A row: the adapter it comes from, and either that adapter's position or a header's id. */
    private class Row(val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val position: Int, val headerId: Long?)

    /** A view type of this adapter: the adapter and its own type, for its rows or its headers. */
    private data class Type(val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val type: Int, val header: Boolean)

    private val adapters = mutableListOf<RecyclerView.Adapter<RecyclerView.ViewHolder>>()
    private val hidden = mutableSetOf<RecyclerView.Adapter<*>>()
    private val types = mutableListOf<Type>()
    private var rows: List<Row> = emptyList()

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refresh()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = refresh()
    }

    /** Adds an adapter's rows after the others'; a hidden adapter shows none until [setAdapterVisible]. */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun addAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, visible: Boolean = true) {
        if (!visible) hidden += adapter
        val rowsAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapters += rowsAdapter
        rowsAdapter.registerAdapterDataObserver(observer)
        refresh()
    }

    fun setAdapterVisible(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, visible: Boolean) {
        if (visible) hidden -= adapter else hidden += adapter
        refresh()
    }

    private fun refresh() {
        rows = adapters.filter { it !in hidden }.flatMap { adapter ->
            val sections = adapter as? StickyHeaders
            var lastHeaderId: Long? = null
            (0 until adapter.itemCount).flatMap { position ->
                val headerId = sections?.getHeaderId(position)
                val header = if (headerId != null && headerId != lastHeaderId) listOf(Row(adapter, position, headerId)) else emptyList()
                lastHeaderId = headerId
                header + Row(adapter, position, null)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int {
        val row = rows[position]
        val type = if (row.headerId != null) {
            Type(row.adapter, (row.adapter as StickyHeaders).getHeaderType(row.headerId), true)
        } else {
            Type(row.adapter, row.adapter.getItemViewType(row.position), false)
        }
        return types.indexOf(type).takeIf { it >= 0 } ?: types.size.also { types += type }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = types[viewType]
        return if (type.header) {
            (type.adapter as StickyHeaders).onCreateHeaderViewHolder(parent, type.type)
        } else {
            type.adapter.onCreateViewHolder(parent, type.type)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row.headerId != null) {
            (row.adapter as StickyHeaders).onBindHeaderViewHolder(holder, row.headerId)
        } else {
            row.adapter.onBindViewHolder(holder, row.position)
        }
    }
}
