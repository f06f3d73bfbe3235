/*
 * Part of the Stream Chat stand-in (see ChatClient): the events (v6 names) that the chat stand-in
 * sends to its subscribers when its store changes.
 */
package io.getstream.chat.android.client.events

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.util.Date

/**
 * These events carry fewer fields than Stream's, whose NewMessageEvent, for one, also gives
 * watcherCount and totalUnreadCount; code that reads such fields does not compile here.
 */
sealed class ChatEvent {
    abstract val type: String
    abstract val createdAt: Date
}

/** An event that belongs to one channel. */
sealed class CidEvent : ChatEvent() {
    abstract val cid: String
    abstract val channelType: String
    abstract val channelId: String
}

data class NewMessageEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val message: Message,
) : CidEvent()

data class MessageUpdatedEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val message: Message,
) : CidEvent()

data class MessageReadEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
) : CidEvent()

data class TypingStartEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val parentId: String? = null,
) : CidEvent()

data class TypingStopEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val parentId: String? = null,
) : CidEvent()

data class ChannelUpdatedEvent(
    override val type: String, override val createdAt: Date,
    override val cid: String, override val channelType: String, override val channelId: String,
    val message: Message?, val channel: Channel,
) : CidEvent()

data class ChannelUpdatedByUserEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val message: Message?, val channel: Channel,
) : CidEvent()

data class ChannelDeletedEvent(
    override val type: String, override val createdAt: Date,
    override val cid: String, override val channelType: String, override val channelId: String,
    val channel: Channel, val user: User?,
) : CidEvent()

data class NotificationAddedToChannelEvent(
    override val type: String, override val createdAt: Date,
    override val cid: String, override val channelType: String, override val channelId: String,
    val channel: Channel,
) : CidEvent()

data class NotificationRemovedFromChannelEvent(
    override val type: String, override val createdAt: Date, val user: User?,
    override val cid: String, override val channelType: String, override val channelId: String,
    val channel: Channel, val member: Member,
) : CidEvent()

data class MemberAddedEvent(
    override val type: String, override val createdAt: Date, val user: User,
    override val cid: String, override val channelType: String, override val channelId: String,
    val member: Member,
) : CidEvent()

data class NotificationChannelMutesUpdatedEvent(
    override val type: String, override val createdAt: Date, val me: User,
) : ChatEvent()

data class NotificationMutesUpdatedEvent(
    override val type: String, override val createdAt: Date, val me: User,
) : ChatEvent()

data class UserUpdatedEvent(override val type: String, override val createdAt: Date, val user: User) : ChatEvent()

data class UserPresenceChangedEvent(override val type: String, override val createdAt: Date, val user: User) : ChatEvent()

data class UserDeletedEvent(override val type: String, override val createdAt: Date, val user: User) : ChatEvent()

data class UnknownEvent(
    override val type: String, override val createdAt: Date, val user: User?,
    val rawData: Map<*, *>,
) : ChatEvent()

data class ConnectingEvent(override val type: String, override val createdAt: Date) : ChatEvent()

data class ConnectedEvent(override val type: String, override val createdAt: Date, val me: User, val connectionId: String) : ChatEvent()

data class DisconnectedEvent(override val type: String, override val createdAt: Date) : ChatEvent()
