/*
 * submitItems keeps only the messages from a mixed list, and snapshot exposes that same list for
 * paging-style lookups. Per-row settings are fixed when a holder is created. Each bind also hands
 * the holder its neighbouring messages.
 */
package com.calvinor.android.features.chat.widget

import android.view.ViewGroup
import androidx.paging.ItemSnapshotList
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateTimeFormatProvider
import chat.ChatMessage
import chat.ChatUser
import coil.ImageLoader
import com.calvinor.android.features.chat.ui.channel.details.ChannelMode

/**
 * The legacy conversation's messages, newest first (the list is reversed), each in a
 * [MessageViewHolder] that is given its older and newer neighbours.
 */
class ConversationItemsAdapter(
    private val imageLoader: ImageLoader,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val channelMode: ChannelMode,
) : RecyclerView.Adapter<MessageViewHolder>() {

    private var items: List<ChatMessage> = emptyList()
    private var currentUser: ChatUser? = null
    private var onAttachmentClickListener: AttachmentView.Listener? = null

    fun setOnAttachmentClickListener(listener: AttachmentView.Listener) {
        onAttachmentClickListener = listener
    }

    fun setCurrentUser(currentUser: ChatUser?) {
        this.currentUser = currentUser
    }

    /**
     * Non-messages are dropped, so [msg1, separator, msg2] becomes [msg1, msg2]; positions count
     * only messages.
     */
    fun submitItems(items: List<Any>) {
        this.items = items.filterIsInstance<ChatMessage>()
        notifyDataSetChanged()
    }

    /**
     * There are no placeholders on either side, so snapshot indexes equal adapter positions.
     */
    fun snapshot(): ItemSnapshotList<ChatMessage> = ItemSnapshotList(0, 0, items)

    override fun getItemCount(): Int = items.size

    /**
     * The loader, the formatter and the click handler are the same for every row, so they are set
     * once per holder rather than on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder.create(parent).apply {
            setImageLoader(imageLoader)
            dateTimeFormatProvider = this@ConversationItemsAdapter.dateTimeFormatProvider
            // Taps on a message do nothing.
            onClickListener = object : MessageViewHolder.ClickListener {
                override fun onClick(chatMessage: ChatMessage) = Unit
            }
        }

    /**
     * getOrNull gives null past either end; with three items, position 2 gets (items[2], null,
     * items[1]).
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // The holder's listener is replaced only when one is set here.
        onAttachmentClickListener?.let { holder.onAttachmentClickListener = it }
        // Newest first: the previous (older) message is the next position.
        holder.bind(items[position], items.getOrNull(position + 1), items.getOrNull(position - 1))
    }
}
