/*
 * Binds an EmptyOrError to a row whose inflated root is an EmptyView, resolving the title,
 * subtitle and action text through StringResolver. The adapter supplies the action listener. The
 * view's click callback reads that listener only when a click happens, so it may be set before or
 * after bind.
 */
package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.AppResourceIds
import app.text.StringResolver

class EmptyOrErrorViewHolder(view: View) : BaseViewHolder(view), Bindable<EmptyOrError> {

    /* ==========================================================================================
     * Member variables
     * ========================================================================================== */

    private val emptyView: EmptyView
    private var actionListener: ((View) -> Unit)? = null

    init {
        // Throws ClassCastException at construction unless the root of the inflated layout is an
        // EmptyView.
        emptyView = itemView as EmptyView
    }

    companion object {

        /**
         * Creates a new instance of this class and inflates the appropriate layout.
         */
        fun create(parent: ViewGroup): EmptyOrErrorViewHolder {
            return EmptyOrErrorViewHolder(LayoutInflater.from(parent.context)
                            .inflate(AppResourceIds.emptyOrErrorItem, parent, false))
        }
    }

    override fun bind(emptyOrError: EmptyOrError) {
        val ctx = itemView.context
        // A missing image is passed as resource id 0. A missing subtitle or action text is passed
        // as null.
        emptyView.setImageResource(emptyOrError.imageRes ?: 0)
        emptyView.setTitle(StringResolver.resolve(emptyOrError.title, ctx))
        emptyView.setSubtitle(emptyOrError.subtitle?.let { StringResolver.resolve(it, ctx) })
        emptyView.setActionText(emptyOrError.actionText?.let { StringResolver.resolve(it, ctx) })
        emptyView.setOnActionClickListener { view ->
            actionListener?.invoke(view)
        }
    }

    /* ==========================================================================================
     * Actions
     * ========================================================================================== */

    fun setActionListener(listener: ((View) -> Unit)?) {
        actionListener = listener
    }
}
