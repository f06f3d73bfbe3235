package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.feed2.ParseResult as NetworkState
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds

/**
 * A view holder that can display a loading or have click action.
 * It is used to show the network state.
 */
class LoadStateViewHolder private constructor(
    view: View
) : BaseViewHolder(view), Bindable<NetworkState?> {

    private val messageView: TextView = view.requireViewById(ViewIds.message)
    private val progressBar: ProgressBar = view.requireViewById(ViewIds.progress)

    private val actionView: View = view.requireViewById(ViewIds.action)

    private var clickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onClick(view: View)
    }

    /**
     * Only Error makes the item clickable. Null and all other states take the non-error branch.
     */
    override fun bind(networkState: NetworkState?) {
        val hasError = networkState is NetworkState.Error
        if (hasError) {
            // The listener is read at click time, so a setClickListener call after bind still
            // applies.
            itemView.setOnClickListener { clickListener?.onClick(itemView) }
            itemView.setBackgroundResource(DrawableIds.clickableBackground)
        } else {
            // Holders are reused, so this clears the click handler and background left by an
            // earlier Error bind.
            itemView.setOnClickListener(null)
            itemView.background = null
        }
        // Non-error states set null, which clears any earlier message.
        messageView.text = (networkState as? NetworkState.Error)?.errorMessage
        messageView.setVisibleOrGone(hasError)
        actionView.setVisibleOrGone(hasError)

        // The progress bar shows only for NetworkState.Loading.
        progressBar.setVisibleOrGone(networkState is NetworkState.Loading)
    }

    fun setClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    /**
     * Companion of this class used as a utility to inflate the states layout.
     */
    companion object {

        /**
         * Creates a new instance of this class and inflates the appropriate state layout.
         */
        fun create(parent: ViewGroup): LoadStateViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself.
            return LoadStateViewHolder(LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.networkStateItem, parent, false))
        }
    }
}
