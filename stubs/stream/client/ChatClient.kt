/*
 * Stand-in for Stream Chat's client (io.getstream.chat.android.client.ChatClient, v6 names). Stream's
 * client and its back end are not served here, so this client keeps the chat itself: users, channels,
 * members and messages live in one in-memory store per API key (the organisation), shared by every
 * client built with that key, and each call answers from it. Calls run on a coroutine scope through
 * stream-result-call's CoroutineCall; each change is sent as an event to the subscribers of every
 * client of that organisation whose user it concerns.
 */
package io.getstream.chat.android.client

import android.content.Context
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.events.ChannelUpdatedByUserEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MemberAddedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationAddedToChannelEvent
import io.getstream.chat.android.client.events.NotificationChannelMutesUpdatedEvent
import io.getstream.chat.android.client.events.NotificationRemovedFromChannelEvent
import io.getstream.chat.android.client.events.UserUpdatedEvent
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.notifications.handler.NotificationHandler
import io.getstream.chat.android.client.plugin.factory.PluginFactory
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.ChannelInfo
import io.getstream.chat.android.models.ChannelMute
import io.getstream.chat.android.models.ChannelUserRead
import io.getstream.chat.android.models.ConnectionData
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.result.call.Call
import io.getstream.result.call.CoroutineCall
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ChatClient private constructor(
    val apiKey: String,
    internal val store: ChatStore,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var currentUserId: String? = null

    private var notificationHandler: NotificationHandler? = null

    /**
     * Shows a pushed message of a stored channel through the handler that the builder was given, the
     * message carrying its channel's info as a push's does; an unknown channel or message shows nothing.
     */
    internal fun showPushedMessage(channelType: String, channelId: String, messageId: String) {
        val channel = store.channels["$channelType:$channelId"] ?: return
        val message = channel.messages.firstOrNull { it.id == messageId } ?: return
        val info = ChannelInfo(channel.cid, channel.id, channel.type, channel.memberCount, channel.name, channel.image)
        notificationHandler?.showNotification(channel, message.copy(channelInfo = info))
    }

    fun getCurrentUser(): User? = currentUserId?.let { store.users[it] }

    fun connectUser(user: User, tokenProvider: TokenProvider): Call<ConnectionData> = call {
        store.emit(ConnectingEvent("connection.connecting", Date()), target = this)
        // The loaded token is never checked, so any token connects as any user; Stream's back end
        // rejects a token that does not belong to the user being connected.
        tokenProvider.loadToken()
        val stored = store.upsertUser(user.copy(online = true, lastActive = Date()))
        currentUserId = stored.id
        val connection = ConnectionData(stored, UUID.randomUUID().toString())
        store.emit(ConnectedEvent("health.check", Date(), stored, connection.connectionId), target = this)
        Result.Success(connection)
    }

    /** Registers a push device for the connected user; a device with the same token is replaced. */
    fun addDevice(device: Device): Call<Unit> = call {
        val user = getCurrentUser() ?: return@call notConnected()
        store.devices.merge(user.id, listOf(device)) { old, new -> old.filter { it.token != device.token } + new }
        Result.Success(Unit)
    }

    /**
     * flushPersistence is ignored because nothing is kept in offline storage here, whereas Stream
     * uses it to decide whether the user's stored data is cleared on disconnect.
     */
    fun disconnect(flushPersistence: Boolean): Call<Unit> = call {
        currentUserId = null
        store.emit(DisconnectedEvent("connection.disconnected", Date()), target = this)
        Result.Success(Unit)
    }

    fun partialUpdateUser(id: String, set: Map<String, Any>, unset: List<String> = emptyList()): Call<User> = call {
        val user = store.users[id] ?: return@call notFound("user $id")
        val extra = user.extraData + set - unset.toSet()
        val updated = store.upsertUser(user.copy(name = set["name"] as? String ?: user.name, extraData = extra))
        emit(UserUpdatedEvent("user.updated", Date(), updated))
        Result.Success(updated)
    }

    fun queryUsers(query: QueryUsersRequest): Call<List<User>> = call {
        val users = store.users.values.filter { FilterEvaluator.matches(query.filter, it) }
        Result.Success(FilterEvaluator.sort(users, query.querySort.sortSpecifications).drop(query.offset).take(query.limit))
    }

    fun queryChannels(request: QueryChannelsRequest): Call<List<Channel>> = call {
        val channels = store.channels.values.filter { FilterEvaluator.matches(request.filter, it) }
        val page = FilterEvaluator.sort(channels, request.querySort.sortSpecifications)
            .drop(request.offset).take(request.limit)
        Result.Success(page.map { it.copy(messages = it.messages.takeLast(request.messageLimit)) })
    }

    fun queryChannel(channelType: String, channelId: String, request: QueryChannelRequest): Call<Channel> = call {
        val channel = store.channels["$channelType:$channelId"] ?: return@call notFound("channel $channelType:$channelId")
        // Without withMembers every member comes back; with it, the page of members it asks for.
        val members = (request.members["limit"] as? Int)?.let { limit ->
            channel.members.drop(request.members["offset"] as? Int ?: 0).take(limit)
        } ?: channel.members
        Result.Success(channel.copy(messages = channel.messages.takeLast(request.messagesLimit()), members = members))
    }

    /** The latest [limit] replies of a stored message, oldest first. */
    fun getReplies(messageId: String, limit: Int): Call<List<Message>> = call {
        Result.Success(store.channels.values.flatMap { it.messages }.filter { it.parentId == messageId }.takeLast(limit))
    }

    fun createChannel(channelType: String, channelId: String, memberIds: List<String>, extraData: Map<String, Any>): Call<Channel> = call {
        val creator = getCurrentUser() ?: return@call notConnected()
        val now = Date()
        val members = (listOf(creator.id) + memberIds).distinct().map { Member(user = store.userOf(it), createdAt = now) }
        val channel = Channel(
            id = channelId,
            type = channelType,
            name = extraData["name"] as? String ?: "",
            createdAt = now,
            updatedAt = now,
            createdBy = creator,
            members = members,
            memberCount = members.size,
            read = members.map { ChannelUserRead(user = it.user, lastRead = now) },
            extraData = extraData - "name",
        )
        store.channels[channel.cid] = channel
        emit(NotificationAddedToChannelEvent("notification.added_to_channel", now, channel.cid, channelType, channelId, channel))
        Result.Success(channel)
    }

    fun updateChannel(channelType: String, channelId: String, updateMessage: Message?, channelExtraData: Map<String, Any> = emptyMap()): Call<Channel> =
        updateStoredChannel(channelType, channelId, { ChannelUpdatedByUserEvent("channel.updated", Date(), it.createdBy, it.cid, channelType, channelId, updateMessage, it) }) { channel ->
            channel.copy(
                name = channelExtraData["name"] as? String ?: channel.name,
                extraData = channel.extraData + (channelExtraData - "name"),
                updatedAt = Date(),
            )
        }

    fun addMembers(channelType: String, channelId: String, memberIds: List<String>): Call<Channel> =
        updateStoredChannel(channelType, channelId, { channel ->
            channel.members.last().let { MemberAddedEvent("member.added", Date(), it.user, channel.cid, channelType, channelId, it) }
        }) { channel ->
            val added = memberIds.filter { id -> channel.members.none { it.user.id == id } }
                .map { Member(user = store.userOf(it), createdAt = Date()) }
            val members = channel.members + added
            channel.copy(members = members, memberCount = members.size, read = channel.read + added.map { ChannelUserRead(it.user) })
        }

    fun removeMembers(channelType: String, channelId: String, memberIds: List<String>): Call<Channel> = call {
        val cid = "$channelType:$channelId"
        val before = store.channels[cid] ?: return@call notFound("channel $cid")
        val updated = store.update(cid) { channel ->
            val members = channel.members.filterNot { it.user.id in memberIds }
            channel.copy(members = members, memberCount = members.size, read = channel.read.filterNot { it.user.id in memberIds })
        } ?: return@call notFound("channel $cid")
        before.members.filter { it.user.id in memberIds }.forEach { member ->
            emit(NotificationRemovedFromChannelEvent("notification.removed_from_channel", Date(), member.user, cid, channelType, channelId, updated, member))
        }
        Result.Success(updated)
    }

    fun sendMessage(channelType: String, channelId: String, message: Message): Call<Message> = call {
        val cid = "$channelType:$channelId"
        val sender = getCurrentUser() ?: return@call notConnected()
        val now = Date()
        val sent = message.copy(
            id = message.id.ifEmpty { UUID.randomUUID().toString() },
            cid = cid,
            type = message.type.ifEmpty { "regular" },
            user = sender,
            createdAt = now,
            updatedAt = now,
        )
        store.update(cid) { channel ->
            channel.copy(
                messages = channel.messages + sent,
                lastMessageAt = now,
                read = channel.read.map { if (it.user.id == sender.id) it.copy(lastRead = now) else it },
            )
        } ?: return@call notFound("channel $cid")
        emit(NewMessageEvent("message.new", now, sender, cid, channelType, channelId, sent))
        Result.Success(sent)
    }

    fun markMessageRead(channelType: String, channelId: String, messageId: String): Call<Unit> = call {
        val userId = currentUserId ?: return@call notConnected()
        val cid = "$channelType:$channelId"
        store.update(cid) { channel ->
            val readAt = channel.messages.firstOrNull { it.id == messageId }?.createdAt ?: Date()
            channel.copy(read = channel.read.map { if (it.user.id == userId) it.copy(lastRead = readAt, lastReadMessageId = messageId) else it })
        } ?: return@call notFound("channel $cid")
        emit(MessageReadEvent("message.read", Date(), store.userOf(userId), cid, channelType, channelId))
        Result.Success(Unit)
    }

    fun muteChannel(channelType: String, channelId: String): Call<Unit> = setMuted(channelType, channelId, true)

    fun unmuteChannel(channelType: String, channelId: String): Call<Unit> = setMuted(channelType, channelId, false)

    fun channel(channelType: String, channelId: String): ChannelClient = ChannelClient(channelType, channelId, this)

    fun subscribe(listener: (ChatEvent) -> Unit): Disposable = subscribeWhere({ true }, listener)

    fun subscribeFor(vararg eventTypes: String, listener: (ChatEvent) -> Unit): Disposable =
        subscribeWhere({ it.type in eventTypes }, listener)

    fun subscribeFor(vararg eventTypes: Class<out ChatEvent>, listener: (ChatEvent) -> Unit): Disposable =
        subscribeWhere({ event -> eventTypes.any { it.isInstance(event) } }, listener)

    internal fun subscribeWhere(accept: (ChatEvent) -> Boolean, listener: (ChatEvent) -> Unit): Disposable =
        store.subscribe(this, accept, listener)

    /** Sends the event to the subscribers, on every client of this organisation, whose user it concerns. */
    internal fun emit(event: ChatEvent) = store.emit(event)

    internal fun <T : Any> call(block: suspend () -> Result<T>): Call<T> = CoroutineCall(scope) { block() }

    private fun setMuted(channelType: String, channelId: String, muted: Boolean): Call<Unit> = call {
        val user = getCurrentUser() ?: return@call notConnected()
        val channel = store.channels["$channelType:$channelId"] ?: return@call notFound("channel $channelType:$channelId")
        val mutes = user.channelMutes.filterNot { it.channel?.cid == channel.cid } +
            if (muted) listOf(ChannelMute(user = user, channel = channel, createdAt = Date())) else emptyList()
        val updated = store.upsertUser(user.copy(channelMutes = mutes))
        emit(NotificationChannelMutesUpdatedEvent("notification.channel_mutes_updated", Date(), updated))
        Result.Success(Unit)
    }

    private fun updateStoredChannel(channelType: String, channelId: String, event: (Channel) -> ChatEvent, change: (Channel) -> Channel): Call<Channel> = call {
        val cid = "$channelType:$channelId"
        val updated = store.update(cid, change) ?: return@call notFound("channel $cid")
        emit(event(updated))
        Result.Success(updated)
    }

    private fun notConnected(): Result<Nothing> = Result.Failure(Error.GenericError("User not connected"))

    private fun notFound(what: String): Result<Nothing> = Result.Failure(Error.GenericError("Not found: $what"))

    class Builder(private val apiKey: String, private val appContext: Context) {
        // Both calls ignore their argument and return the builder unchanged, whereas Stream's
        // builder installs the plugin factories and sets the logging level.
        fun withPlugins(vararg plugins: PluginFactory): Builder = this
        fun logLevel(level: ChatLogLevel): Builder = this
        private var notificationHandler: NotificationHandler? = null
        // Only the handler is kept and the config is dropped, unlike Stream, which reads the
        // config for its push setup.
        fun notifications(config: NotificationConfig, handler: NotificationHandler): Builder = apply { notificationHandler = handler }
        // The context is never used, and the client answers from the in-memory store shared by
        // every client with this key rather than from Stream's servers; as in Stream, the built
        // client becomes the one that instance() returns.
        fun build(): ChatClient = ChatClient(apiKey, ChatStore.forKey(apiKey))
            .also { it.notificationHandler = notificationHandler; instance = it }
    }

    companion object {
        @Volatile
        private var instance: ChatClient? = null

        @JvmStatic
        fun instance(): ChatClient = instance ?: error("ChatClient.Builder.build() must be called first")

        @JvmStatic
        fun isInitialized(): Boolean = instance != null
    }
}
