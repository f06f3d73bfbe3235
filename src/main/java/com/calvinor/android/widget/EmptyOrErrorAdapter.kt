/*
 * Shows one empty-or-error row in a RecyclerView. onCreateViewHolder always builds an
 * EmptyOrErrorViewHolder, whatever the viewType, and the casts in both onBindViewHolder overloads
 * rely on that. Each bind hands the holder the adapter's retryAction and the adapter's data as an
 * EmptyOrError.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmptyOrErrorAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {

    /* ==========================================================================================
     * Member variables
     * ========================================================================================== */

    var retryAction: ((View) -> Unit)? = null

    /* ==========================================================================================
     * Overrides : ObservableDataAdapter
     * ========================================================================================== */

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder as EmptyOrErrorViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindWithPayloads(holder as EmptyOrErrorViewHolder, position, payloads)
    }

    fun bind(holder: EmptyOrErrorViewHolder, position: Int) {
        // The holder keeps this listener until it is bound again, so a new retryAction reaches
        // rows already bound only after they are rebound.
        holder.setActionListener(retryAction)
        // Throws if data is null or is not an EmptyOrError. Position is ignored, so every row
        // shows the same data.
        holder.bind(requireNotNull(data) as EmptyOrError)
    }

    fun bindWithPayloads(holder: EmptyOrErrorViewHolder, position: Int, payloads: MutableList<Any>) {
        bind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyOrErrorViewHolder =
        EmptyOrErrorViewHolder.create(parent)
}
