/*
 * Two users count as the same row when getId matches, and the row is unchanged when the objects
 * are equal. The change payload is the whole new user.
 */
package com.calvinor.android.features.social.userlike.ui

import androidx.recyclerview.widget.DiffUtil
import app.customer.User

val diffCallback = object : DiffUtil.ItemCallback<User>() {

    override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.getId() == newItem.getId()

    override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem == newItem

    override fun getChangePayload(oldItem: User, newItem: User) = newItem
}
