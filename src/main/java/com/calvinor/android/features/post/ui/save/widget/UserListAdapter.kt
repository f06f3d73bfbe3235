package com.calvinor.android.features.post.ui.save.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.userdirectory2.UserItemMapper
import app.userdirectory2.UserItemMapper.toDisplayUser
import app.userdirectory2.UserItemMapper.toDomainUser
import user.UserSimple
import user.directory.ui.UserProfileViewHolder

/**
 * [RecyclerView.Adapter] for populating a [RecyclerView] with [UserProfileViewHolder]
 * items from a list of [UserSimple].
 */
class UserListAdapter :
    ListAdapter<UserSimple, UserProfileViewHolder>(UserItemMapper.getDiffCallback()) {

    private var listener: ((UserSimple) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserProfileViewHolder {
        return UserProfileViewHolder.create(parent) { user -> listener?.invoke(user.toDomainUser()) }
    }

    override fun onBindViewHolder(holder: UserProfileViewHolder, position: Int) {
        // The row hands its user to the listener that is set when it is clicked.
        val user = getItem(position)
        holder.bind(user.toDisplayUser())
    }

    /**
     * The rows read the listener when they are clicked, so a new one reaches every row.
     */
    fun setListener(listener: ((UserSimple) -> Unit)?) {
        this.listener = listener
    }
}
