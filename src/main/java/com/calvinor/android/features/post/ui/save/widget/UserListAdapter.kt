package com.calvinor.android.features.post.ui.save.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import user.UserSimple
import valueobjects.userSimpleDiffCallback

/**
 * [RecyclerView.Adapter] for populating a [RecyclerView] with [UserSimpleViewHolder]
 * items from a list of [UserSimple].
 */
class UserListAdapter :
    ListAdapter<UserSimple, UserSimpleViewHolder>(userSimpleDiffCallback()) {

    private var listener: ((UserSimple) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserSimpleViewHolder {
        return UserSimpleViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: UserSimpleViewHolder, position: Int) {
        // The listener is handed over on every bind, so a recycled holder always gets the current
        // one.
        holder.setListener(listener)
        val user = getItem(position)
        holder.bind(user)
    }

    /**
     * A new listener only reaches rows as they are bound again; rows already on screen keep the
     * old one.
     */
    fun setListener(listener: ((UserSimple) -> Unit)?) {
        this.listener = listener
    }
}
