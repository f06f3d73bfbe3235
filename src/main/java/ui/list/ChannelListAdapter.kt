/*
 * Shows chat channels as RecyclerView rows, each with the conversation title, the text of the last
 * message and when that message came. The channel list and the session user are both set from
 * outside, and changing either one redraws every row. Each view holder sets up its click handlers
 * once and reads its current channel only when clicked, so a recycled row reports the channel it
 * was last bound to.
 */
package ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.user.isSameDay
import app.datetime.DateFormatter
import app.helpers.DateTimeFormatProvider
import app.time.Timestamp
import chat.ChatChannel
import chat.ChatMessage
import chat.ChatUser
import coil.ImageLoader
import com.calvinor.android.features.chat.widget.ConversationTitleView
import com.calvinor.android.widget.setTextOrGone
import java.util.Date
import res.Ids
import res.Layouts

/**
 * The channel rows of the chat channel list and of the channel search: each channel's header
 * (avatar, name and members, as the conversation shows them to the current [user]), its last
 * message and when it came, a time today and a date before.
 */
@SuppressLint("NotifyDataSetChanged")
class ChannelListAdapter(
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    interface OnChannelClickListener {
        fun onChannelClick(channel: ChatChannel?)
    }

    /**
     * Set through setOnChannelClickListener; while it is null, clicks do nothing.
     */
    private var listener: OnChannelClickListener? = null

    /**
     * Replacing the list redraws every row, with no per-item diffing.
     */
    var items: List<ChatChannel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The session user; rows are bound once it is known. */
    var user: ChatUser? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnChannelClickListener(listener: OnChannelClickListener) {
        this.listener = listener
    }

    /**
     * Entries that are not a ChatChannel are dropped, so a list of 5 entries holding 3 channels
     * shows 3 rows.
     */
    fun setChannels(channels: List<Any>) {
        items = channels.filterIsInstance<ChatChannel>()
    }

    override fun getItemCount(): Int = if (user == null) 0 else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(LayoutInflater.from(context).inflate(Layouts.item_chat_channel, parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // getItemCount reports 0 while user is null, so no row is bound before the user is set and
        // the assertion holds.
        holder.bind(items[position], requireNotNull(user))
    }

    inner class ChannelViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val titleView = item.requireViewById<ConversationTitleView>(Ids.chat_channel_title)
        private val messageView = item.requireViewById<TextView>(Ids.chat_channel_last_message)
        private val timeView = item.requireViewById<TextView>(Ids.chat_channel_time)
        /**
         * The channel from the last bind. It is null if the row is clicked before its first bind.
         */
        private var channel: ChatChannel? = null

        init {
            titleView.setImageLoader(imageLoader)
            val click = View.OnClickListener { listener?.onChannelClick(channel) }
            item.setOnClickListener(click)
            // Clicks on the title view go to the same channel callback as clicks on the row.
            titleView.listener = object : ConversationTitleView.Listener {
                override fun onClick(view: View, participants: List<ChatUser>) = click.onClick(view)
            }
        }

        fun bind(channel: ChatChannel, currentUser: ChatUser) {
            this.channel = channel
            titleView.bind(channel, currentUser)
            // Only ChatMessage entries count, so a channel with none of them passes null.
            messageView.setTextOrGone(channel.messages.filterIsInstance<ChatMessage>().lastOrNull()?.text)
            timeView.setTextOrGone(channel.lastMessageAt?.let(::formatDate))
        }

        /**
         * Compares the date with the clock at bind time: a message at 09:30 today shows as a time,
         * and one from yesterday shows as a short date. A row bound before midnight keeps the time
         * until it is bound again.
         */
        private fun formatDate(date: Date): String =
            if (isSameDay(date, Date())) {
                DateFormatter.formatTime(dateTimeFormatProvider, Timestamp.of(date.time))
            } else {
                DateFormatter.formatShortDate(dateTimeFormatProvider, Timestamp.of(date.time))
            }
    }
}
