/*
 * Shows the visible subset of a list of info items, one InfoItemViewHolder per row, and forwards a
 * tapped row's item to selectionListener.
 */
package com.calvinor.android.features.info.widget

import android.view.ViewGroup
import com.calvinor.android.widget.BaseRecyclerAdapter
import items.InfoItem
import kotlin.properties.Delegates

class InfoItemAdapter : BaseRecyclerAdapter<InfoItemViewHolder>() {

    /**
     * Any assignment, even of an equal list, triggers a full notifyDataSetChanged.
     */
    private var infoItemList: List<InfoItem> by Delegates.observable(emptyList<InfoItem>()) { _, _, _ ->
        notifyDataSetChanged()
    }
    /**
     * Reads selectionListener at tap time, so a listener set after rows exist still receives taps.
     */
    private val itemListener: (InfoItem) -> Unit = { infoItem -> selectionListener?.onItemSelected(infoItem) }
    var selectionListener: InfoItemSelectionListener? = null

    override fun onBindViewHolder(viewHolder: InfoItemViewHolder, position: Int) {
        viewHolder.bind(infoItemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoItemViewHolder {
        return InfoItemViewHolder.create(parent, itemListener)
    }

    override fun getItemCount(): Int {
        return infoItemList.size
    }

    fun submitItems(infoItemList: List<InfoItem>) {
        // Filtering here means positions index only visible items: five items with two hidden give
        // an item count of three.
        this.infoItemList = infoItemList.filter { it.isVisible }
    }

    interface InfoItemSelectionListener {

        fun onItemSelected(item: InfoItem)
    }
}
