package com.calvinor.android.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose holders hear when their views are attached to and detached from the window:
 * the list's attach callbacks reach [onHolderAttached] and [onHolderDetached], which subclasses
 * extend.
 */
abstract class AttachAwareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) onHolderAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) onHolderDetached(holder)
    }

    open fun onHolderAttached(holder: BaseViewHolder) {}

    open fun onHolderDetached(holder: BaseViewHolder) {}

    /** The number of view types that the adapter creates. */
    open fun getViewTypeCount(): Int = 1
}
