/*
 * Shows one SocialInformationItem in a RecyclerView through a SocialInformationViewHolder. That is
 * the only holder type onCreateViewHolder makes, and the casts in both onBindViewHolder overloads
 * depend on it. Each bind refreshes the holder from the adapter's data and then hands it the
 * adapter's click listener.
 */
package com.calvinor.android.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.ItemClickListener

class SocialInformationAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {

    /* ==========================================================================================
     * Listeners
     * ========================================================================================== */

    private var clickListener: ItemClickListener? = null

    /* ==========================================================================================
     * Overrides : ObservableDataAdapter
     * ========================================================================================== */

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder as SocialInformationViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindWithPayloads(holder as SocialInformationViewHolder, position, payloads)
    }

    fun bind(holder: SocialInformationViewHolder, position: Int) {
        // Throws if data is null or is not a SocialInformationItem. Position is ignored.
        holder.bind(requireNotNull(data) as SocialInformationItem)
        // This must follow holder.bind, which reapplies the holder's previously stored listener to
        // the view. Calling it afterwards leaves the adapter's current listener on the view.
        holder.setClickListener(clickListener)
    }

    fun bindWithPayloads(holder: SocialInformationViewHolder, position: Int, payloads: MutableList<Any>) {
        bind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialInformationViewHolder =
        SocialInformationViewHolder.create(parent)

    /* ==========================================================================================
     * Actions
     * ========================================================================================== */

    fun setClickListener(listener: ItemClickListener?) {
        // Holders already bound keep the old listener until they are bound again.
        clickListener = listener
    }
}
