package com.calvinor.android.features.chat.widget

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat.ChatUser
import chat.ChatUserSimple

/**
 * The chat user rows of a list: the member picker submits [ChatUser]s and marks the selected ones,
 * the group settings set [ChatUserSimple]s. Each kind is bound by its own holder and reported to
 * its own listener, which the callers set before the list is shown.
 */
@SuppressLint("NotifyDataSetChanged")
class ChatUserListAdapter(private val mode: ChatUserView.Mode) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var users: List<ChatUser> = emptyList()
    private var simpleUsers: List<ChatUserSimple> = emptyList()
    private var selectedIds: Set<String> = emptySet()
    private var currentUserId: String? = null
    private var listener: ChatUserView.Listener? = null
    private var simpleListener: ChatUserView.SimpleListener? = null

    fun setListener(listener: ChatUserView.Listener) {
        this.listener = listener
    }

    fun setListener(listener: ChatUserView.SimpleListener) {
        simpleListener = listener
    }

    /**
     * The group settings hand in the session user's id here (`ChannelEditViewModel.getChannelName`
     * answers it): that user's row offers no action.
     */
    fun setChannelName(currentUserId: String?) {
        this.currentUserId = currentUserId
    }

    fun submitUsers(users: List<ChatUser>) {
        this.users = users
        notifyDataSetChanged()
    }

    fun setUsers(users: List<ChatUserSimple>) {
        simpleUsers = users
        notifyDataSetChanged()
    }

    fun setSelectedIds(userIds: List<String>) {
        selectedIds = userIds.toSet()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = users.size + simpleUsers.size

    override fun getItemViewType(position: Int): Int =
        if (position < users.size) TYPE_USER else TYPE_SIMPLE_USER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_USER -> UserViewHolder.create(parent, requireNotNull(listener), mode)
            else -> SimpleUserViewHolder.create(parent, requireNotNull(simpleListener), currentUserId, mode)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder -> users[position].let { holder.bind(it, it.id in selectedIds) }
            is SimpleUserViewHolder -> simpleUsers[position - users.size].let { holder.bind(it, it.id in selectedIds) }
        }
    }

    private companion object {
        const val TYPE_USER = 1
        const val TYPE_SIMPLE_USER = 2
    }
}
