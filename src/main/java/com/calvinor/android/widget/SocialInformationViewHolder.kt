/*
 * Holds a row whose inflated root is a SocialInformationView and feeds it the item's
 * socialInformation on bind. The click listener is stored both on the view and in a field. Because
 * bind copies the field back onto the view, a listener set once survives later rebinds.
 */
package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.features.widget.information.SocialInformationView
import listeners.ItemClickListener
import app.di3.AppResourceIds

/**
 * A view holder to host a [SocialInformationView].
 */
class SocialInformationViewHolder(view: View) : BaseViewHolder(view), Bindable<SocialInformationItem> {

    /* ==========================================================================================
     * Member variables
     * ========================================================================================== */

    private val socialView: SocialInformationView
    private var clickListener: ItemClickListener? = null

    init {
        // Throws ClassCastException at construction unless the root of the inflated layout is a
        // SocialInformationView.
        socialView = itemView as SocialInformationView
    }

    companion object {

        /**
         * Creates a new instance of this class and inflates the appropriate layout.
         */
        fun create(parent: ViewGroup): SocialInformationViewHolder {
            // Inflating against parent without attaching gives the row the parent's layout params
            // and leaves adding it to RecyclerView.
            return SocialInformationViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(AppResourceIds.socialInformationItem, parent, false)
            )
        }
    }

    override fun bind(socialInformationData: SocialInformationItem) {
        socialView.onClickListener = clickListener
        socialView.updateItem(socialInformationData.socialInformation)
    }

    /* ==========================================================================================
     * Actions
     * ========================================================================================== */

    fun setClickListener(listener: ItemClickListener?) {
        socialView.onClickListener = listener
        clickListener = listener
    }
}
