/*
 * Shows one profile entry as a row with a primary and a secondary label, and routes taps to
 * listeners installed by the adapter. Listeners must be set before bind. bind checks the
 * long-click listener to decide whether to attach long-press handling and a ripple background.
 * Taps go through dispatchClick, which reads the click listener at tap time, while long presses
 * call the listener captured during bind.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setTextOrHide
import helpers.getAttrDrawable
import app.contact.state.UserProfileInformation
import app.di3.AppResourceIds
import app.di3.ViewIds

class UserProfileViewHolder private constructor(view: View) : BaseViewHolder(view), Bindable<UserProfileInformation> {
    private val primaryTextView: TextView = view.requireViewById(ViewIds.rv_user_item_label_primary)
    private val secondaryTextView: TextView = view.requireViewById(ViewIds.rv_user_item_label_secondary)
    private var clickListener: ItemClickListener? = null
    private var longClickListener: ItemLongClickListener? = null

    override fun bind(userProfileInformation: UserProfileInformation) {
        // A null clickable value clears any handler left from an earlier bind of a recycled row,
        // so the row ignores taps.
        if (userProfileInformation.clickable == null) {
            itemView.setOnClickListener(null)
        } else {
            itemView.setOnClickListener { view -> dispatchClick(this, userProfileInformation, view) }
        }
        // The selectable background is applied only together with long-press handling.
        longClickListener?.let { clickListener ->
            itemView.setOnLongClickListener { view -> dispatchLongClick(clickListener, this, userProfileInformation, view) }
            itemView.background = itemView.context.getAttrDrawable(android.R.attr.selectableItemBackground)
        }
        // A missing title or subtitle passes null to setTextOrHide.
        val title = userProfileInformation.title?.value
        primaryTextView.setTextOrHide(title)
        val subtitle = userProfileInformation.subtitle?.value
        secondaryTextView.setTextOrHide(subtitle)
    }

    fun setClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    fun setLongClickListener(listener: ItemLongClickListener?) {
        longClickListener = listener
    }

    private fun dispatchClick(holder: UserProfileViewHolder, userProfileInformation: UserProfileInformation, view: View) {
        // The listener receives the holder's root itemView and the bound item.
        holder.clickListener?.onItemClick(holder.itemView, userProfileInformation)
    }

    private fun dispatchLongClick(listener: ItemLongClickListener, holder: UserProfileViewHolder, userProfileInformation: UserProfileInformation, view: View): Boolean {
        return listener.onItemLongClick(holder.itemView, userProfileInformation)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, userProfileInformation: UserProfileInformation)
    }

    interface ItemLongClickListener {
        fun onItemLongClick(view: View, userProfileInformation: UserProfileInformation): Boolean
    }

    companion object {
        fun create(parent: ViewGroup): UserProfileViewHolder {
            // Inflating with attachToRoot false lets RecyclerView attach the view itself, while
            // the layout params still come from the parent.
            val view = LayoutInflater.from(parent.context).inflate(AppResourceIds.rv_user_item, parent, false)
            return UserProfileViewHolder(view)
        }
    }
}
