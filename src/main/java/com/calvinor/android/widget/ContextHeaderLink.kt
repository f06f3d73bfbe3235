package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.di3.AppResourceIds
import app.di3.ViewIds

/**
 * Holder of a static header row: the single-row adapters (ui.list) inflate their row layout
 * through it and bind nothing, or look their views up themselves.
 */
class ContextHeaderLink(view: View) : BaseViewHolder(view) {

    /** Shows a section's title in the header row of [create] with no layout. */
    fun setTitle(title: CharSequence?) {
        itemView.requireViewById<TextView>(ViewIds.listitem_toggle_title).text = title
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, @LayoutRes layoutRes: Int): ContextHeaderLink =
            ContextHeaderLink(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

        /** A section's header row (the toggle lists' sections). */
        @JvmStatic
        fun create(parent: ViewGroup): ContextHeaderLink = create(parent, AppResourceIds.listitem_header)
    }
}
