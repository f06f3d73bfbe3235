/*
 * Wraps an InfoItemView as a recycler row. The tap listener is given to the view once at
 * construction, and each bind passes the item straight to the view.
 */
package com.calvinor.android.features.info.widget

import android.view.ViewGroup
import android.view.LayoutInflater
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import items.InfoItem

class InfoItemViewHolder(view: InfoItemView, private val listener: (InfoItem) -> Unit) :
    BaseViewHolder(view), Bindable<InfoItem> {

    private val infoView: InfoItemView = view

    init {
        infoView.listener = listener
    }

    override fun bind(infoItem: InfoItem) {
        infoView.bind(infoItem)
    }

    companion object {

        /**
         * Builds the view with an inflater from the parent's context rather than an application
         * context.
         */
        fun create(parent: ViewGroup, listener: (InfoItem) -> Unit): InfoItemViewHolder =
            InfoItemViewHolder(InfoItemView.create(LayoutInflater.from(parent.context), parent), listener)
    }
}
