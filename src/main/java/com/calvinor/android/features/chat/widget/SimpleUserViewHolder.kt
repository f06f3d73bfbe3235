/*
 * Wraps a ChatUserView row for ChatUserSimple entries. The private constructor forces creation
 * through create, which inflates the view with ChatUserView.inflate. The listener, the mode and
 * the current user id are fixed once in init, so bind only passes the user and the admin flag on
 * to the view.
 */
package com.calvinor.android.features.chat.widget

import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import chat.ChatUserSimple
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SimpleUserViewHolder private constructor(
    item: View,
    private val listener: ChatUserView.SimpleListener,
    mode: ChatUserView.Mode,
    currentUserId: String?,
) : RecyclerView.ViewHolder(item) {

    /**
     * requireViewById throws if the inflated layout lacks chatUserView.
     */
    private val userView: ChatUserView = itemView.requireViewById<ChatUserView>(ViewIds.chatUserView)

    init {
        userView.simpleListener = listener
        // currentUserId may be null and is handed to setMode unchanged.
        userView.setMode(mode, currentUserId)
    }

    fun bind(user: ChatUserSimple, isUserAdmin: Boolean) {
        userView.bindSimpleUser(user, isUserAdmin)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: ChatUserView.SimpleListener,
            currentUserId: String?,
            mode: ChatUserView.Mode,
        ): SimpleUserViewHolder {
            val item = LayoutInflater.from(parent.context)
                .run { ChatUserView.inflate(this, parent) }

            return SimpleUserViewHolder(item, listener, mode, currentUserId)
        }
    }
}
