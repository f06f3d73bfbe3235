/*
 * Holds one poll together with its channel cid, creation time and the channel's last message time,
 * exposed through BaseEvent and PollEvent.
 */
package app.chat.polls

import io.getstream.chat.android.models.Poll
import java.util.Date

/**
 * channelType and channelId are private, yet as data class constructor properties they still count
 * in equals, hashCode, toString and copy.
 */
@Suppress("LongParameterList")
data class PollDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    override val rawCreatedAt: String?,
    override val cid: String,
    private val channelType: String,
    private val channelId: String,
    override val poll: Poll,
    override val channelLastMessageAt: Date?,
) : BaseEvent(), PollEvent
