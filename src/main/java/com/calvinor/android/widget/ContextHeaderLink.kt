package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Holder of a static header row: the single-row adapters (ui.list) inflate their row layout
 * through it and bind nothing, or look their views up themselves.
 */
class ContextHeaderLink(view: View) : BaseViewHolder(view) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, @LayoutRes layoutRes: Int): ContextHeaderLink =
            ContextHeaderLink(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    }
}
