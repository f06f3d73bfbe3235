package app.chat.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import b81.b1_2
import chat.ChatChannel
import chat.ChatConnectionData
import chat.ChatConnectionParams
import chat.ChatFile
import chat.ChatMember
import chat.ChatUser
import chatservice.ChannelCallback
import chatservice.ChatActionCallback
import chatservice.ChatService
import chatservice.ChatServiceProvider
import chatservice.ChatUserImageUrlBuilder
import chatservice.ConnectCallback
import chatservice.MessageActionCallback
import chatservice.QueryChannelCallback
import chatservice.QueryChannelsCallback
import chatservice.QueryUsersCallback
import chatservice.SendMessageCallback
import chatservice.UploadCallback
import helpers.logUnknown
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.result.Error
import io.getstream.result.Result
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locale.nullIfBlank
import lv0.d1_2
import lv0.e0_2
import lv0.e1_2
import lv0.e_2
import lv0.h0_2
import lv0.i_2
import lv0.j0_2
import lv0.m0_2
import lv0.p_2
import lv0.q_2
import lv0.s_2
import lv0.u0_2
import qb1.a_2
import app.util3.ErrorMessage

/**
 * Chat service implementation (Stream SDK)
 */
class ChatServiceImpl(
    private val chatServiceProvider: ChatServiceProvider,
    private val chatChatUserImageUrlBuilder: ChatUserImageUrlBuilder
) : ChatService {
    private var chatClient: ChatClient? = null
    private val userEvents =
        StateHolder(listOf(q_2::class.java, s_2::class.java, p_2::class.java))
    private val messageEvents =
        StateHolder(listOf(h0_2::class.java, j0_2::class.java))
    private val newMessageEvents =
        StateHolder(listOf(j0_2::class.java))
    private val channelEvents = StateHolder(
        listOf(i_2::class.java, e_2::class.java, e0_2::class.java)
    )
    /**
     * Keys are (type, id) pairs. Holders are added on first subscription and never removed, so the
     * map only grows during the service's lifetime.
     */
    private val channelSubscriptions = LinkedHashMap<Pair<String, String>, ChannelStateHolder>()
    private val muteEvents =
        StateHolder(listOf(m0_2::class.java, u0_2::class.java))

    init {
        // observeForever holds this service for the lifetime of the provider's LiveData and is
        // never removed. Every holder is rebound on each new client, so subscriptions survive a
        // client swap.
        chatServiceProvider.getChatClient().observeForever { client ->
            chatClient = client
            userEvents.setChatClient(client)
            messageEvents.setChatClient(client)
            channelEvents.setChatClient(client)
            newMessageEvents.setChatClient(client)
            muteEvents.setChatClient(client)
            // Channel holders are created and removed under this lock from other threads, so
            // iterating without it could race with subscribeToChannel.
            synchronized(channelSubscriptions) {
                for ((_, holder) in channelSubscriptions) {
                    // This passes the chatClient field, which was assigned just above, so it is
                    // the same value as the client given to the other holders.
                    holder.setChatClient(chatClient)
                }
            }
        }
    }

    private val userLiveData = MutableLiveData<ChatUser?>()

    /**
     * The initial value is read while chatClient is still null, so the user always starts as null
     * until a later assignment. Listeners fire only when the value actually changes.
     */
    private var _user: ChatUser? by Delegates.observable(
        chatClient?.getCurrentUser()?.let { ChatUserMapper.toDomainUser(it, chatChatUserImageUrlBuilder) }
    ) { _, oldValue, newValue ->
        if (oldValue != newValue) userLiveData.o(newValue)
        // A different signed-in user needs the mute listener registered again
        if (newValue?.id != null && oldValue?.id != newValue.id) resubscribeMuteEvents()
    }

    private val muteListener: (ChatEvent) -> Unit = { event -> applyMuteEvent(event) }

    /**
     * Mute events are ignored until a user is known, because there is nothing to copy the mute
     * list onto.
     */
    private fun applyMuteEvent(event: ChatEvent) {
        val chatUser = _user ?: return

        when (event) {
            is m0_2 ->
                _user = chatUser.copy(mutedChannels = event.c().channelMutes.mapNotNull { it.channel })
            is u0_2 ->
                _user = chatUser.copy(mutedChannels = event.c().channelMutes.mapNotNull { it.channel })
            else -> logUnknown()
        }
    }

    /**
     * The listener is removed first so that a repeated sign-in does not register it twice and
     * apply each event twice.
     */
    private fun resubscribeMuteEvents() {
        unsubscribeMuteEvents(muteListener)
        subscribeMuteEvents(muteListener)
    }

    private fun loadMutedChannels(onSuccess: () -> Unit, onError: (Error) -> Unit) {
        val filter = Filters.eq("muted", true)
        // This fetches at most 99 muted channels starting at offset 0. Any muted channels beyond
        // that are not reflected in mutedChannels.
        chatClient?.queryChannels(QueryChannelsRequest(filter, 0, 99))?.enqueue { result ->
            when (result) {
                is Result.Success -> {
                    // If the user is null when the result arrives, for example after a disconnect,
                    // the result is dropped but onSuccess still runs.
                    _user = _user?.copy(mutedChannels = result.value)
                    onSuccess()
                }
                is Result.Failure -> onError(result.value)
            }
        }
    }

    /**
     * Each event type exposes its channel id through a different accessor. Types that are not
     * listed never match, so they are not delivered to channel subscribers.
     */
    private fun isEventForChannel(id: String, event: ChatEvent): Boolean {
        return when (event) {
            is j0_2 -> event.o() == id
            is h0_2 -> event.m() == id
            is d1_2 -> event.m() == id
            is e1_2 -> event.m() == id
            is e0_2 -> event.m() == id
            is i_2 -> event.o() == id
            else -> false
        }
    }

    // Only progress is forwarded; completion is reported by the upload call itself
    private fun createUploadListener(callback: UploadCallback): ProgressCallback {
        return object : ProgressCallback {
            override fun onProgress(bytesUploaded: Long, totalBytes: Long) {
                // Integer division of two Longs: any upload still in progress reports 0 and only a
                // finished one reports 1. For example, 500 of 1000 bytes gives 0. A totalBytes of
                // 0 throws ArithmeticException.
                callback.onProgress(bytesUploaded / totalBytes)
            }

            override fun onSuccess(url: String?) {
            }

            override fun onError(error: Error) {
            }
        }
    }

    override fun unsubscribeChannelEvents(callback: (ChatEvent) -> Unit) {
        channelEvents.unsubscribe(callback)
    }

    override fun disconnect() {
        _user = null
        chatClient?.disconnect(true)
    }

    override fun connectUser(param: ChatConnectionParams, callback: ConnectCallback?) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            a_2.a.d(exception, "Unable to connectUser")
            val error = ErrorMessage.fromText(exception.localizedMessage ?: "Not connected")
            callback?.onError(error)
        }
        // The client is captured before disconnect() so that the same instance reconnects. A null
        // client throws here and is reported through the exception handler.
        CoroutineScope(b1_2.b()).launch(exceptionHandler) {
            val client = requireNotNull(chatClient)
            // disconnect() clears _user first, so the observable setter fires again for the new
            // user and re-registers the mute listener.
            disconnect()
            val jobTitle = param.jobTitle
            // A blank job title is left out entirely rather than being sent as an empty field.
            val extraData: Map<String, Any> =
                if (!jobTitle.isNullOrBlank()) mapOf("jobTitle" to jobTitle) else emptyMap()
            client.connectUser(
                User(id = param.userId, name = param.fullName, extraData = extraData),
                chatServiceProvider.getTokenProvider()
            ).enqueue { result ->
                when (result) {
                    is Result.Success -> {
                        val user = result.value.user
                        val connectionId = result.value.connectionId
                        // Connection is only reported as successful after the profile update and
                        // the muted-channel load have both completed. A failure in either step is
                        // reported as a connect error.
                        updateUser(
                            user.id,
                            param.fullName,
                            param.jobTitle,
                            { _, chatUser ->
                                loadMutedChannels(
                                    { callback?.onSuccess(ChatConnectionData(chatUser, connectionId)) },
                                    { error -> callback?.onError(ErrorMapper.toErrorMessage(error)) }
                                )
                            },
                            { error -> callback?.onError(ErrorMapper.toErrorMessage(error)) }
                        )
                    }
                    is Result.Failure -> {
                        callback?.onError(ErrorMapper.toErrorMessage(result.value))
                    }
                }
            }
        }
    }

    /**
     * Channels are sorted by last_message_at, newest first. Only messaging channels that include
     * the current user are returned.
     */
    override fun queryChannels(
        query: String?,
        offset: Int,
        limit: Int,
        messageLimit: Int,
        callback: QueryChannelsCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        val user = client.getCurrentUser()
        if (user == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        val sort = QuerySortByField.descByName<Channel>("last_message_at")
        // Either the channel name or any member's name may match the query. A blank query returns
        // all of the user's channels.
        val filter = if (!query.isNullOrBlank()) {
            Filters.and(
                Filters.eq("type", "messaging"),
                Filters.`in`("members", listOf(user.id)),
                Filters.or(
                    Filters.autocomplete("name", query),
                    Filters.autocomplete("member.user.name", query)
                )
            )
        } else {
            Filters.and(
                Filters.eq("type", "messaging"),
                Filters.`in`("members", listOf(user.id))
            )
        }
        val request = QueryChannelsRequest(filter, offset, limit, sort, messageLimit)
        request.q(true)
        request.p(true)
        request.o(3)
        client.queryChannels(request).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModels(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * The given request is changed in place before it is sent, so callers should not reuse it
     * expecting its original flags.
     */
    override fun queryChannel(
        channelType: String,
        channelId: String,
        request: QueryChannelRequest,
        callback: QueryChannelCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        request.w(true)
        request.v(true)
        client.queryChannel(channelType, channelId, request).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModel(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    override fun subscribeChannelEvents(callback: (ChatEvent) -> Unit) {
        channelEvents.subscribe(callback)
    }

    override fun getUserLiveData(): LiveData<ChatUser?> = userLiveData

    override fun getCurrentUser(): ChatUser? {
        val user = chatClient?.getCurrentUser() ?: return null
        return ChatUserMapper.toDomainUser(user, chatChatUserImageUrlBuilder)
    }

    override val user: ChatUser?
        get() = _user

    override fun addMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ChannelCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.addMembers(channelType, channelId, members).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModel(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    override fun unmuteChannel(channelType: String, channelId: String, callback: ChatActionCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.G2(channelType, channelId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess()
            }
        }
    }

    override fun subscribeUserEvents(callback: (ChatEvent) -> Unit) {
        userEvents.subscribe(callback)
    }

    override fun sendImage(imageFile: ChatFile, channel: ChatChannel, callback: UploadCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        // The upload listener only forwards progress. Success and failure are delivered by this
        // enqueue callback.
        client.channel(channel.type, channel.id)
            .sendImage(imageFile.file, createUploadListener(callback))
            .enqueue { result ->
                when (result) {
                    is Result.Failure -> callback.onError(ErrorMapper.toErrorMessage(result.value))
                    is Result.Success -> callback.onSuccess(result.value.file)
                }
            }
    }

    override fun unsubscribeMessageEvents(callback: (ChatEvent) -> Unit) {
        messageEvents.unsubscribe(callback)
    }

    override fun renameChannel(channel: ChatChannel, name: String?, callback: ChannelCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        // A null name sends empty extra data, which leaves the channel name unchanged.
        val extraData = LinkedHashMap<String, Any>()
        if (name != null) {
            extraData["name"] = name
        }
        client.updateChannel(channel.type, channel.id, null, extraData).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModel(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Unsubscribing does not remove the holder from the map, even when no callbacks remain.
     */
    override fun unsubscribeFromChannel(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            channelSubscriptions[Pair(type, id)]?.unsubscribe(callback)
        }
    }

    override fun removeMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ChannelCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.removeMembers(channelType, channelId, members).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModel(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    override fun muteChannel(channelType: String, channelId: String, callback: ChatActionCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.K1(channelType, channelId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess()
            }
        }
    }

    override fun sendFile(file: ChatFile, channel: ChatChannel, callback: UploadCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.channel(channel.type, channel.id)
            .sendFile(file.file, createUploadListener(callback))
            .enqueue { result ->
                when (result) {
                    is Result.Success -> callback.onSuccess(result.value.file)
                    is Result.Failure -> callback.onError(ErrorMapper.toErrorMessage(result.value))
                }
            }
    }

    override fun sendMessage(
        channel: ChatChannel,
        userId: String?,
        text: String?,
        attachments: List<ChatFile>?,
        callback: SendMessageCallback
    ) {
        // A null userId sends the message with a default User.
        val user = if (userId != null) User(id = userId) else User()
        val messageText = text ?: ""
        val messageAttachments = attachments
            ?.let { AttachmentMappers.toStreamAttachments(it) }
            ?.toMutableList()
            ?.toList()
            ?: emptyList()
        // The client is checked only after the message is built, so a missing client still reports
        // "Not connected" without sending anything.
        val message = Message(text = messageText, attachments = messageAttachments, user = user)
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.sendMessage(channel.type, channel.id, message).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    MessageMapper.toMessageModel(
                        result.value,
                        channel.members,
                        channel.currentUserId,
                        chatChatUserImageUrlBuilder
                    )
                )
            }
        }
    }

    override fun subscribeToChannel(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            // The holder is created and bound to the current client only on the first subscription
            // for this channel. Later subscribers share it.
            val holder = channelSubscriptions.getOrPut(Pair(type, id)) {
                ChannelStateHolder(type, id) { event -> isEventForChannel(id, event) }
                    .also { it.setChatClient(chatClient) }
            }
            holder.subscribe(callback)
        }
    }

    override fun subscribeMessageEvents(callback: (ChatEvent) -> Unit) {
        messageEvents.subscribe(callback)
    }

    fun subscribeMuteEvents(callback: (ChatEvent) -> Unit) {
        muteEvents.subscribe(callback)
    }

    override fun createChannel(name: String?, users: List<ChatMember>, callback: ChannelCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        val extraData = LinkedHashMap<String, Any>()
        // Groups of more than two members keep the caller's name, or no name if it is null. With
        // two or fewer members, the name is always the members' names joined by spaces and the
        // name argument is ignored.
        val call = if (users.size > 2) {
            if (name != null) {
                extraData["name"] = name
            }
            client.createChannel(
                "messaging",
                UUID.randomUUID().toString(),
                users.map { it.id },
                extraData
            )
        } else {
            extraData["name"] = users.map { it.name }.joinToString(" ")
            client.createChannel(
                "messaging",
                UUID.randomUUID().toString(),
                users.map { it.id },
                extraData
            )
        }
        call.enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess(
                    ChannelMapper.toChannelModel(result.value, chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    override fun leaveChannel(channelType: String, channelId: String, callback: ChannelCallback) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        // Leaving a channel removes the current user as a member, so the callback receives the
        // updated channel.
        val id = client.getCurrentUser()?.id
        if (id == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        removeMembers(channelType, channelId, listOf(id), callback)
    }

    fun unsubscribeMuteEvents(callback: (ChatEvent) -> Unit) {
        muteEvents.unsubscribe(callback)
    }

    override fun queryUsers(
        query: String?,
        offset: Int,
        limit: Int,
        ignoredUsers: List<String>,
        callback: QueryUsersCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        val filters = ArrayList<FilterObject>()
        // Banned users and admins are always excluded. This guarantees at least two filters, so
        // the single-filter branch below is never taken.
        filters.addAll(listOf(Filters.eq("banned", false), Filters.ne("role", "admin")))
        if (!query.isNullOrBlank()) {
            filters.add(Filters.autocomplete("name", query))
        }
        if (ignoredUsers.isNotEmpty()) {
            // A single not-equal filter excludes every listed id.
            filters.add(Filters.createNotEqualFilter("id", ignoredUsers))
        }
        val filter = if (filters.size > 1) Filters.and(*filters.toTypedArray()) else filters.first()
        client.queryUsers(QueryUsersRequest(filter, offset, limit, QuerySortByField.ascByName<User>("name")))
            .enqueue { result ->
                when (result) {
                    is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                    is Result.Success -> callback.onSuccess(
                        ChatUserMapper.toDomainUsers(result.value, chatChatUserImageUrlBuilder)
                    )
                }
            }
    }

    /**
     * Failures are only logged because callers receive no result from this method.
     */
    override fun sendEvent(eventType: String, channelType: String, channelId: String) {
        val client = chatClient
        if (client == null) {
            a_2.a.f("Error sending event: $eventType")
            return
        }
        client.channel(channelType, channelId).sendEvent(eventType).enqueue { result ->
            when (result) {
                is Result.Failure -> a_2.a.f("Error sending event: $eventType")
                is Result.Success -> a_2.a.f("Success sending event: $eventType")
            }
        }
    }

    fun updateUser(
        userId: String,
        fullname: String,
        jobTitle: String?,
        onSuccess: ((User, ChatUser) -> Unit)?,
        onError: ((Error) -> Unit)?
    ) {
        var extraData: Map<String, Any> = mapOf("name" to fullname)
        // jobTitle is added only when it is non-blank, which keeps the stored value from being
        // overwritten with an empty string.
        if (jobTitle?.nullIfBlank() != null) {
            extraData = extraData + ("jobTitle" to jobTitle)
        }
        // When chatClient is null nothing is sent and neither callback runs, so a caller waiting
        // on this update never completes.
        chatClient?.partialUpdateUser(userId, extraData, emptyList())?.enqueue { result ->
            when (result) {
                is Result.Success -> {
                    val chatUser = ChatUserMapper.toDomainUser(result.value, chatChatUserImageUrlBuilder)
                    _user = chatUser
                    onSuccess?.invoke(result.value, chatUser)
                }
                is Result.Failure -> {
                    onError?.invoke(result.value)
                }
            }
        }
    }

    override fun markMessageRead(
        channelType: String,
        channelId: String,
        messageId: String,
        callback: MessageActionCallback
    ) {
        val client = chatClient
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        client.D1(channelType, channelId, messageId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onSuccess()
            }
        }
    }
}
