/*
 * Shows one row with the unsupported widgets count, and only while that count is positive or
 * visibility is forced. Changing either property refreshes the list. The click listener reaches
 * the row through a fixed proxy, so setListener may be called before or after rows are created.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.widget.BaseAdapter
import com.calvinor.android.widget.BaseViewHolder
import kotlin.properties.Delegates

class UnsupportedWidgetsAdapter : BaseAdapter<UnsupportedWidgetsAdapter.UnsupportedViewHolder>() {

    /**
     * Assigning the same value again does nothing; only a real change triggers a full refresh.
     */
    var unsupportedWidgetsCount by Delegates.observable(0) { _, oldValue, newValue ->
        if (newValue != oldValue) notifyDataSetChanged()
    }

    var forcedVisibility by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) notifyDataSetChanged()
    }

    private var listener: (() -> Unit)? = null

    /**
     * Holders keep this lambda, not the listener itself, so each click reads whatever listener is
     * current; a null listener makes clicks do nothing.
     */
    private val listenerProxy: () -> Unit = {
        listener?.invoke()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UnsupportedViewHolder {
        val view = WidgetsUnsupportedView.inflate(LayoutInflater.from(viewGroup.context), viewGroup)
        return UnsupportedViewHolder(view, listenerProxy)
    }

    override fun onBindViewHolder(viewHolder: UnsupportedViewHolder, position: Int) {
        viewHolder.bindCount(unsupportedWidgetsCount)
    }

    override fun getItemId(position: Int) = 20201001L

    /**
     * Either zero or one row: count 0 with forcing off gives 0, count 3 gives 1.
     */
    override fun getItemCount() = if (unsupportedWidgetsCount > 0 || forcedVisibility) 1 else 0

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    class UnsupportedViewHolder(private val unsupportedView: WidgetsUnsupportedView, listener: () -> Unit) :
        BaseViewHolder(unsupportedView) {

        init {
            unsupportedView.setListener(listener)
        }

        fun bindCount(unsupportedWidgetsCount: Int) {
            unsupportedView.setCount(unsupportedWidgetsCount)
        }
    }
}
