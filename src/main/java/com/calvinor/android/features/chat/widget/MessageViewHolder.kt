/*
 * A RecyclerView holder for one chat message, bound with its neighbours. The previous message
 * decides the date label and the group spacing. The next message decides whether the time, sender
 * name and read-state icon show. The owner has to set the click listeners, the format provider and
 * a non-null image loader before bind, and bind has to run before groupSpacing or a click can use
 * the stored messages.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachments.bindAttachments
import chat.ChatMessage
import app.chat.user.DateFormatUtils
import ui.list.ChatItem
import coil.ImageLoader
import com.calvinor.android.widget.setTextOrGone
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.DateTimeFormatProvider
import java.util.concurrent.TimeUnit
import res.Dimens
import res.Ids
import res.Layouts

class MessageViewHolder(
    private val rootView: View,
) : RecyclerView.ViewHolder(rootView), ChatItem {
    interface ClickListener {
        fun onClick(chatMessage: ChatMessage)
    }

    /**
     * These three lateinit properties are used in bind or on click. Leaving any of them unset
     * throws UninitializedPropertyAccessException there.
     */
    lateinit var onClickListener: ClickListener
    lateinit var onAttachmentClickListener: AttachmentView.Listener
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private var imageLoader: ImageLoader? = null

    private val senderNameView = rootView.requireViewById<TextView>(Ids.message_sender_name)
    private val messageTextView = rootView.requireViewById<TextView>(Ids.message_text)
    private val stateImageView = rootView.requireViewById<ConversationStateImageView>(Ids.message_state)
    private val timeView = rootView.requireViewById<TextView>(Ids.message_time)
    private val attachmentView = rootView.requireViewById<AttachmentView>(Ids.message_attachments)
    private val dateView = rootView.requireViewById<TextView>(Ids.message_date)

    private var chatMessage: ChatMessage? = null

    // Used with getGroupSpacing to check if this message is in the same group as the previous message.
    private var previousMessage: ChatMessage? = null

    /**
     * Compared with the bound message in bind to decide whether the time block is shown.
     */
    private var nextMessage: ChatMessage? = null

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    private val itemClickListener = View.OnClickListener {
        // bindingAdapterPosition is NO_POSITION while the holder is not bound to an adapter item,
        // so clicks in that window are dropped. chatMessage is set only by bind.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION && it == rootView) {
            onClickListener.onClick(requireNotNull(chatMessage))
        }
    }

    init {
        rootView.setOnClickListener(itemClickListener)
    }

    fun bind(chatMessage: ChatMessage, previousMessage: ChatMessage?, nextMessage: ChatMessage?) {
        // Throws IllegalArgumentException if setImageLoader was not called with a non-null loader
        // before this bind.
        attachmentView.setImageLoader(requireNotNull(imageLoader))
        this.chatMessage = chatMessage
        this.previousMessage = previousMessage
        this.nextMessage = nextMessage

        val context = rootView.context
        val label = DateFormatUtils.formatDateLabel(chatMessage, context, dateTimeFormatProvider, previousMessage)
        dateView.text = label
        // The date label depends on the previous message. A null or blank label removes the date
        // row.
        dateView.setVisibleOrGone(!label.isNullOrBlank())

        attachmentView.bindAttachments(chatMessage.attachments)
        attachmentView.listener = onAttachmentClickListener

        val minutesDifference = DateFormatUtils.timeDifferenceMillis(chatMessage, nextMessage)
            ?.let { TimeUnit.MILLISECONDS.toMinutes(it) }

        // The time shows when there is no time difference or the gap is over 5 minutes. toMinutes
        // truncates, so a gap of 5 minutes 59 seconds counts as 5 and hides the time, while 6
        // minutes shows it.
        val timeLabel = if (minutesDifference == null || minutesDifference > 5) {
            DateFormatUtils.formatTime(chatMessage, rootView.context)
        } else {
            null
        }

        // The sender name appears only together with the time label, and is gone when the message
        // has no user.
        senderNameView.setTextOrGone(timeLabel?.let { chatMessage.user?.fullName })

        stateImageView.setRead(chatMessage.isReadByAll)
        // The read-state icon follows the same rule as the time label, while its read state is
        // always updated.
        stateImageView.setVisibleOrGone(timeLabel != null)

        timeView.setTextOrGone(timeLabel)
        messageTextView.setTextOrGone(chatMessage.text)
    }

    override val groupSpacing: Int
        get() {
            // Null users, or a missing previous message, compare equal here, so two messages
            // without users count as the same sender.
            val isSameSender = chatMessage?.user?.id == previousMessage?.user?.id
            val timeDifference = chatMessage
                ?.let { DateFormatUtils.timeDifferenceMillis(it, previousMessage) }
                ?.let { TimeUnit.MILLISECONDS.toMinutes(it) }
            val spacing = when {
                // Truncated minutes pick the spacing: from the same sender, a gap of 2 minutes
                // gives small, 4 or 5 gives medium, and 6 or more, a null difference or a
                // different sender gives large.
                isSameSender && timeDifference != null && timeDifference < 3 -> {
                    itemView.context.resources.getDimensionPixelSize(
                        Dimens.message_spacing_small,
                    )
                }
                isSameSender && timeDifference != null && timeDifference <= 5 -> {
                    itemView.context.resources.getDimensionPixelSize(
                        Dimens.message_spacing_medium,
                    )
                }
                else -> {
                    itemView.context.resources.getDimensionPixelSize(
                        Dimens.message_spacing_large,
                    )
                }
            }
            return spacing
        }

    companion object {
        fun create(parent: ViewGroup): MessageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(Layouts.item_chat_message, parent, false)
            return MessageViewHolder(view)
        }
    }
}
