package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * A section's header row: its layout is a single text view that shows the section's title.
 */
class SectionViewHolder(view: View) : BaseViewHolder(view) {

    fun setTitle(title: String) {
        (itemView as TextView).text = title
    }

    companion object {
        fun create(parent: ViewGroup?, layoutId: Int): SectionViewHolder =
            SectionViewHolder(LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false))
    }
}
