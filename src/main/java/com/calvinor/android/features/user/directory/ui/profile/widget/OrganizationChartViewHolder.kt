/*
 * Binds an OrganizationChartItem into an OrganizationChartItemView and passes the view's clicks to
 * the holder's listener. The three subclasses differ only in which level view their create
 * functions build.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.view.View
import android.view.ViewGroup
import app.contact.state.OrganizationChartItem
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

sealed class OrganizationChartViewHolder(
    itemView: View
) : BaseViewHolder(itemView), Bindable<OrganizationChartItem> {

    var listener: OrganizationChartViewHolder.OnItemClickListener? = null

    /**
     * The cast throws if itemView is not an OrganizationChartItemView.
     */
    private val organizationChartItemView = itemView as OrganizationChartItemView

    override fun bind(organizationChartItem: OrganizationChartItem) {
        organizationChartItemView.apply {
            bind(organizationChartItem)
            // Inside apply this assigns the view's own lambda listener, not the holder's property.
            // It is set again on every bind.
            listener = { view, organizationChartItem -> dispatchItemClick(view, organizationChartItem) }
        }
    }

    private fun dispatchItemClick(view: View, organizationChartItem: OrganizationChartItem) {
        // Reads the holder's listener at click time, so a listener set after binding still
        // receives clicks.
        listener?.onItemClick(view, organizationChartItem)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, organizationChartItem: OrganizationChartItem)
    }

    class Level0ViewHolder(
        itemView: View
    ) : OrganizationChartViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): Level0ViewHolder {
                return Level0ViewHolder(OrganizationChartItemLevel0View.create(parent))
            }
        }
    }

    class Level1ViewHolder(
        itemView: View
    ) : OrganizationChartViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): Level1ViewHolder {
                return Level1ViewHolder(OrganizationChartItemLevel1View.create(parent))
            }
        }
    }

    class Level2ViewHolder(
        itemView: View
    ) : OrganizationChartViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): Level2ViewHolder {
                return Level2ViewHolder(OrganizationChartItemLevel2View.create(parent))
            }
        }
    }

}
