/*
 * Wraps a ChatUserView row for full ChatUser entries. create inflates the view and then calls the
 * private constructor. init wires the listener and the mode once per holder, so later calls to
 * bind only push the user and the admin flag into the view.
 */
package com.calvinor.android.features.chat.widget

import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import chat.ChatUser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class UserViewHolder private constructor(
    item: View,
    private val listener: ChatUserView.Listener,
    mode: ChatUserView.Mode,
) : RecyclerView.ViewHolder(item) {

    /**
     * Throws at construction if the layout has no chatUserView.
     */
    private val userView: ChatUserView = itemView.requireViewById<ChatUserView>(ViewIds.chatUserView)

    init {
        userView.listener = listener
        // Unlike SimpleUserViewHolder, setMode here receives no current user id.
        userView.setMode(mode)
    }

    fun bind(user: ChatUser, isUserAdmin: Boolean) {
        userView.bindUser(user, isUserAdmin)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: ChatUserView.Listener,
            mode: ChatUserView.Mode,
        ): UserViewHolder {
            val item = LayoutInflater.from(parent.context)
                .run { ChatUserView.inflate(this, parent) }

            return UserViewHolder(item, listener, mode)
        }
    }
}
