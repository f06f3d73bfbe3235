/*
 * Binds one chat message into a list row and reports how much spacing the row wants above it. The
 * adapter must first assign the lateinit collaborators. It then calls bind with the message and
 * its neighbours. bind fills the date label, the time, the text and the attachments, and in
 * BackEvent mode the author and the avatar. When a message comes from the same user as the next
 * one within five minutes, its time and identity are hidden. itemSpacing later compares the stored
 * message with the previous one to pick a small, medium or large gap.
 */
package com.calvinor.android.features.chat.widget

import attachments.bindAttachments
import app.chat.user.DateFormatUtils
import res.DimenIds
import app.di3.DrawableIds
import res.LayoutIds
import app.di3.ViewIds
import app.helpers.DateTimeFormatProvider
import common.disableImageLoading
import imaging.withDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import chat.ChatMessage
import com.calvinor.android.features.chat.ui.channel.details.ChannelDetailsEvent
import com.calvinor.android.widget.setTextOrGone
import com.calvinor.android.widget.setVisibleOrGone
import ui.list.ChatItem
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.TimeUnit

class ChatMessageViewHolder(private val item: View) :
    RecyclerView.ViewHolder(item),
    ChatItem {

    /**
     * mode, dateTimeFormatProvider, imageLoader and onAttachmentClickListener are all read inside
     * bind, so they must be assigned before the first bind, or the lateinit access throws.
     */
    lateinit var mode: ChannelDetailsEvent
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var imageLoader: ImageLoader

    interface ChatMessageClickListener {
        fun onMessageClick(message: ChatMessage)
    }

    /**
     * Must be assigned before the row can be clicked, since itemClickListener calls it
     * unconditionally.
     */
    lateinit var onClickListener: ChatMessageClickListener

    lateinit var onAttachmentClickListener: AttachmentView.Listener

    /**
     * Null until the first bind; the click listener throws if the row is clicked before that.
     */
    private var chatMessage: ChatMessage? = null

    /**
     * bind groups by nextMessage, while itemSpacing measures the gap to previousMessage.
     */
    private var previousMessage: ChatMessage? = null
    private var nextMessage: ChatMessage? = null

    private val authorView: TextView = itemView.findViewById(ViewIds.chatMessageAuthor)
    /**
     * Going by the ids, messageView shows the date label and footerView shows the message text.
     */
    private val messageView: TextView = itemView.findViewById(ViewIds.chatMessageDate)
    private val timeView: TextView = itemView.findViewById(ViewIds.chatMessageTime)
    private val footerView: TextView = itemView.findViewById(ViewIds.chatMessageText)

    private val avatarView: ImageView = itemView.findViewById(ViewIds.chatMessageAvatar)
    private val attachmentView: AttachmentView = itemView.findViewById(ViewIds.chatMessageAttachments)

    private val avatarTransformation = CircleCropTransformation()

    /**
     * Kept so that a pending avatar load can be disposed when this recycled row is rebound to a
     * user without a thumbnail.
     */
    private var avatarRequest: Disposable? = null

    /**
     * Clicks are ignored while the holder has no adapter position, and only clicks on the root
     * view count.
     */
    private val itemClickListener = View.OnClickListener { view ->
        if (bindingAdapterPosition != RecyclerView.NO_POSITION && view == item) {
            onClickListener.onMessageClick(
                chatMessage
                    ?: throw IllegalArgumentException("Required value was null."),
            )
        }
    }

    init {
        item.setOnClickListener(itemClickListener)
    }

    /**
     * Enqueues a circle-cropped, FIT-scaled request that writes straight into avatarView, using
     * Coil's loader for the view's context, and stores the Disposable.
     */
    private fun loadAvatar(url: String, placeholder: Drawable) {
        with(avatarView) {
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(url)
                .target(this)
                .disableImageLoading()
                .scale(Scale.FIT)
                .transformations(avatarTransformation)
                .withDrawable(placeholder)
                .build()

            avatarRequest = imageLoader.enqueue(request)
        }
    }

    fun bind(
        chatMessage: ChatMessage,
        previousMessage: ChatMessage?,
        nextMessage: ChatMessage?,
    ) {
        attachmentView.setImageLoader(requireNotNull(imageLoader))
        this.chatMessage = chatMessage
        this.previousMessage = previousMessage
        this.nextMessage = nextMessage

        // The label is computed against previousMessage; a null or blank result hides the date
        // view.
        val dateLabel = DateFormatUtils.formatDateLabel(
            chatMessage,
            item.context,
            dateTimeFormatProvider,
            previousMessage,
        )
        messageView.text = dateLabel

        setVisibleOrGone(messageView, dateLabel.isNullOrBlank().not())

        // Messages of the same user sent within five minutes are shown as one group
        val isCurrentUserMessage = chatMessage.user?.id == nextMessage?.user?.id
        val timeBetweenMessages = DateFormatUtils.timeDifferenceMillis(chatMessage, nextMessage)
        // toMinutes truncates, so a gap of 5 min 59 s gives 5 and still groups, while 6 min does
        // not; a null difference always shows the time.
        val messageTime = timeBetweenMessages?.let { TimeUnit.MILLISECONDS.toMinutes(it.toLong()) }

        val timeText = when {
            isCurrentUserMessage && messageTime != null && messageTime <= 5 -> {
                null
            }
            else -> DateFormatUtils.formatTime(chatMessage, item.context)
        }
        // A grouped message gets null here, so its time view is removed.
        timeView.setTextOrGone(timeText)
        footerView.setTextOrGone(chatMessage.text)

        attachmentView.bindAttachments(chatMessage.attachments)
        attachmentView.listener = onAttachmentClickListener

        // Only BackEvent mode shows the author and avatar; every other mode removes both views.
        if (mode == ChannelDetailsEvent.BackEvent) {
            when {
                isCurrentUserMessage && messageTime != null && messageTime <= 5 -> {
                    // isInvisible keeps the avatar's layout space, while the author line is
                    // removed entirely.
                    avatarView.isInvisible = true
                    authorView.isGone = true
                }
                else -> {
                    authorView.isVisible = true
                    authorView.text = chatMessage.user?.fullName

                    avatarView.isVisible = true
                    val thumbnailUrl = chatMessage.user?.thumbnailURL
                    // Disposing first stops an earlier load from later filling this reused view
                    // with another user's avatar.
                    if (thumbnailUrl == null) {
                        avatarRequest?.dispose()
                        avatarRequest = null
                        avatarView.setImageResource(DrawableIds.avatarPlaceholder)
                    } else {
                        // A missing placeholder drawable throws instead of loading without one.
                        val placeholder = AppCompatResources.getDrawable(
                            item.context,
                            DrawableIds.avatarPlaceholder,
                        ) ?: throw IllegalArgumentException("Required value was null.")
                        loadAvatar(thumbnailUrl, placeholder)
                    }
                }
            }
        } else {
            authorView.isGone = true
            avatarView.isGone = true
        }
    }

    // Spacing shrinks the closer a message follows the previous one of the same user
    override val itemSpacing: Int
        get() {
            // Example: the same user 2 minutes later gets the small spacing, 3 to 5 minutes gets
            // medium, and 6 minutes, another user or an unknown gap gets large.
            val isCurrentUserMessage = chatMessage?.user?.id == previousMessage?.user?.id
            val timeBetweenMessages =
                chatMessage?.let { DateFormatUtils.timeDifferenceMillis(it, previousMessage) }
            val messageTime = timeBetweenMessages?.let { TimeUnit.MILLISECONDS.toMinutes(it.toLong()) }

            return when {
                isCurrentUserMessage && messageTime != null && messageTime < 3 -> {
                    itemView.context.resources
                        .getDimensionPixelSize(DimenIds.chatMessageSpacingSmall)
                }
                isCurrentUserMessage && messageTime != null && messageTime <= 5 -> {
                    itemView.context.resources.getDimensionPixelSize(DimenIds.chatMessageSpacingMedium)
                }
                else ->
                    itemView.context.resources
                        .getDimensionPixelSize(DimenIds.chatMessageSpacingLarge)
            }
        }

    companion object {

        fun create(parent: ViewGroup): ChatMessageViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val item = LayoutInflater.from(parent.context).inflate(
                LayoutIds.chatMessageItem,
                parent,
                false,
            )
            return ChatMessageViewHolder(item)
        }
    }
}
