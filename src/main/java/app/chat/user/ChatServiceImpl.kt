/*
 * Adapts the Stream chat client to the app's UserScreen interface. Each operation checks the
 * current ChatClient, builds a Stream request, enqueues it, and maps the Result either onto the
 * given observer's success method or onto onResult with an ErrorMessage. The client arrives
 * through the provider's viewModel LiveData and is pushed into every event filter, including the
 * per-channel filters kept in channelSubscriptions. The signed-in user is cached in _user: a
 * changed value is posted to userLiveData, and a new user id re-registers the mute listener.
 * loadFeed is the connect path: it disconnects, connects, updates the profile, loads muted
 * channels and only then reports the snapshot.
 */
package app.chat.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.user.ChatUserMapper.toDomainUser
import app.chat.user.ChatUserMapper.toDomainUsers
import app.helpers.ErrorUtils.unhandled
import app.state2.ActionObserver
import app.state2.Dismissible
import app.state2.ItemsObserver
import app.state2.ListObserver
import app.state2.ModelObserver
import app.state2.Normalizer2
import app.state2.ScreenDependencies
import app.state2.SessionObserver
import app.state2.SnapshotObserver
import app.state2.StateObserver
import app.state2.TimestampObserver
import app.state2.UserScreen
import app.util5.nullIfBlank
import chat.ChatChannel
import chat.ChatChannelUserRead
import chat.ChatConnectionData
import chat.ChatFile
import chat.ChatUserSimple
import chat.ChatOwnerParam
import chat.ChatUser
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedByUserEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationChannelMutesUpdatedEvent
import io.getstream.chat.android.client.events.NotificationMutesUpdatedEvent
import io.getstream.chat.android.client.events.NotificationRemovedFromChannelEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.ErrorMessage
import timber.log.Timber

/**
 * Chat service implementation (Stream SDK)
 */
class ChatServiceImpl(
    private val chatServiceProvider: ScreenDependencies,
    private val chatChatUserImageUrlBuilder: Normalizer2
) : UserScreen {
    /**
     * Set only by the viewModel observer in init; every request method reads it once into a local
     * and reports "Not connected" when it is null.
     */
    private var chatClient: ChatClient? = null
    /**
     * Shared filter for connection-state events; callers attach through hideLoading.
     */
    private val userEvents =
        ChannelTypesEventFilter(listOf(ConnectingEvent::class.java, ConnectedEvent::class.java, DisconnectedEvent::class.java))
    /**
     * Shared filter for new and updated messages; showError adds observers and showEmpty removes
     * them.
     */
    private val messageEvents =
        ChannelTypesEventFilter(listOf(MessageUpdatedEvent::class.java, NewMessageEvent::class.java))
    /**
     * Receives the client like the other filters, but the methods shown never attach an observer
     * to it.
     */
    private val newMessageEvents =
        ChannelTypesEventFilter(listOf(NewMessageEvent::class.java))
    /**
     * Shared filter for channel updates, deletions and removals; showLoading adds observers and
     * showAlert removes them.
     */
    private val channelEvents = ChannelTypesEventFilter(
        listOf(ChannelUpdatedByUserEvent::class.java, ChannelDeletedEvent::class.java, NotificationRemovedFromChannelEvent::class.java)
    )
    /**
     * One filter per (channel type, channel id) pair, created on demand by showDialog. Every
     * access is synchronized on the map because the client observer iterates it from another
     * callback.
     */
    private val channelSubscriptions = LinkedHashMap<Pair<String, String>, ChannelEventFilter>()
    /**
     * Receives only mute notifications; its observers are managed through subscribeMuteEvents and
     * unsubscribeMuteEvents.
     */
    private val muteEvents =
        ChannelTypesEventFilter(listOf(NotificationChannelMutesUpdatedEvent::class.java, NotificationMutesUpdatedEvent::class.java))

    /**
     * Each client emission re-points every filter, so the filters never keep a previous client.
     * Per-channel filters created later get the client at creation in showDialog.
     */
    init {
        chatServiceProvider.viewModel.observeForever { client ->
            chatClient = client
            userEvents.chatClient = client
            messageEvents.chatClient = client
            channelEvents.chatClient = client
            newMessageEvents.chatClient = client
            muteEvents.chatClient = client
            synchronized(channelSubscriptions) {
                for ((_, holder) in channelSubscriptions) {
                    holder.chatClient = chatClient
                }
            }
        }
    }

    /**
     * Exposed through getLiveData. The observable below uses postValue, so writes from network
     * callback threads are delivered to observers on the main thread.
     */
    private val userLiveData = MutableLiveData<ChatUser?>()

    /**
     * Worked case: refresh sets _user to null; updateUser then assigns user "a". The value
     * differs, so null→"a" is posted, and because the id changed from null to "a" the mute
     * listener is removed and added again. Assigning a copy with new mutedChannels posts the copy,
     * but it does not resubscribe because the id stays "a".
     */
    private var _user: ChatUser? by Delegates.observable(
        chatClient?.getCurrentUser()?.toDomainUser(chatChatUserImageUrlBuilder)
    ) { _, oldValue, newValue ->
        if (oldValue != newValue) userLiveData.postValue(newValue)
        // A different signed-in user needs the mute listener registered again
        if (newValue?.id != null && oldValue?.id != newValue.id) resubscribeMuteEvents()
    }

    /**
     * Held in a field so that the same lambda instance is passed to both removeObserver and
     * addObserver; a new lambda would not match the registered one.
     */
    private val muteListener: (ChatEvent) -> Unit = { event -> applyMuteEvent(event) }

    /**
     * Does nothing until a user is cached. Both mute notifications replace mutedChannels with the
     * channels from event.me.channelMutes, dropping mutes whose channel is null. Any other event
     * type goes to unhandled().
     */
    private fun applyMuteEvent(event: ChatEvent) {
        val chatUser = _user ?: return

        when (event) {
            is NotificationChannelMutesUpdatedEvent ->
                _user = chatUser.copy(mutedChannels = event.me.channelMutes.mapNotNull { it.channel })
            is NotificationMutesUpdatedEvent ->
                _user = chatUser.copy(mutedChannels = event.me.channelMutes.mapNotNull { it.channel })
            else -> unhandled()
        }
    }

    /**
     * Removing before adding keeps a single registration of muteListener even when the user
     * changes several times.
     */
    private fun resubscribeMuteEvents() {
        unsubscribeMuteEvents(muteListener)
        subscribeMuteEvents(muteListener)
    }

    /**
     * Fetches up to 99 channels, starting at offset 0, that match muted == true. On success the
     * list replaces the cached user's mutedChannels, which stays null if no user is cached, and
     * onSuccess is still called. Nothing is called at all when chatClient is null.
     */
    private fun loadMutedChannels(onSuccess: () -> Unit, onError: (Error) -> Unit) {
        val filter = Filters.eq("muted", true)
        chatClient?.queryChannels(QueryChannelsRequest(filter, 0, 99))?.enqueue { result ->
            when (result) {
                is Result.Success -> {
                    _user = _user?.copy(mutedChannels = result.value)
                    onSuccess()
                }
                is Result.Failure -> onError(result.value)
            }
        }
    }

    /**
     * Matches on channelId only, not on channel type. Event types outside the six listed never
     * reach a per-channel observer.
     */
    private fun isEventForChannel(id: String, event: ChatEvent): Boolean {
        return when (event) {
            is NewMessageEvent -> event.channelId == id
            is MessageUpdatedEvent -> event.channelId == id
            is TypingStartEvent -> event.channelId == id
            is TypingStopEvent -> event.channelId == id
            is NotificationRemovedFromChannelEvent -> event.channelId == id
            is ChannelUpdatedByUserEvent -> event.channelId == id
            else -> false
        }
    }

    // Only progress is forwarded; completion is reported by the upload call itself
    private fun createUploadListener(callback: TimestampObserver): ProgressCallback {
        // Only onProgress forwards anything to the observer.
        return object : ProgressCallback {
            override fun onProgress(bytesUploaded: Long, totalBytes: Long) {
                callback.onTime(bytesUploaded / totalBytes)
            }

            override fun onSuccess(url: String?) {
            }

            override fun onError(error: Error) {
            }
        }
    }

    /**
     * Detaches a callback that was attached through showLoading.
     */
    override fun showAlert(callback: (ChatEvent) -> Unit) {
        channelEvents.removeObserver(callback)
    }

    /**
     * Clearing _user first posts null to userLiveData if a user was cached, and lets the next
     * signed-in user trigger a mute resubscription.
     */
    override fun refresh() {
        _user = null
        chatClient?.disconnect(true)
    }

    /**
     * Errors thrown inside the coroutine, such as a missing client, are logged and turned into an
     * ErrorMessage for callback.onResult. The text "Not connected" is used when the exception has
     * no message.
     */
    override fun loadFeed(param: ChatOwnerParam, callback: SnapshotObserver?) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            Timber.e(exception, "Unable to connectUser")
            val error = ErrorMessage.fromText(exception.localizedMessage ?: "Not connected")
            callback?.onResult(error)
        }
        // A fresh scope on the IO dispatcher is started for each call and is not kept, so the work
        // cannot be cancelled from this class.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            // Throws when no client has been delivered yet; the exception handler above reports
            // this to the callback.
            val client = requireNotNull(chatClient)
            // Drops any existing session before connecting the new user.
            refresh()
            val jobTitle = param.jobTitle
            // The jobTitle key is sent only for a non-blank title; for example, "  " gives an
            // empty map.
            val extraData: Map<String, Any> =
                if (!jobTitle.isNullOrBlank()) mapOf("jobTitle" to jobTitle) else emptyMap()
            client.connectUser(
                User(id = param.id, name = param.nickname, extraData = extraData),
                chatServiceProvider.store
            ).enqueue { result ->
                when (result) {
                    is Result.Success -> {
                        val user = result.value.user
                        val connectionId = result.value.connectionId
                        // Sets the name and job title on the server after the connection. Its
                        // success stores _user, which triggers the mute resubscription, and only
                        // then are muted channels loaded. The snapshot is delivered after both
                        // steps, and an error at any step goes to onResult.
                        updateUser(
                            user.id,
                            param.nickname,
                            param.jobTitle,
                            { _, chatUser ->
                                loadMutedChannels(
                                    { callback?.onSnapshot(ChatConnectionData(chatUser, connectionId)) },
                                    { error -> callback?.onResult(ErrorMapper.toErrorMessage(error)) }
                                )
                            },
                            { error -> callback?.onResult(ErrorMapper.toErrorMessage(error)) }
                        )
                    }
                    is Result.Failure -> {
                        callback?.onResult(ErrorMapper.toErrorMessage(result.value))
                    }
                }
            }
        }
    }

    /**
     * Lists the current user's messaging channels page by page; a client without a current user
     * also counts as not connected.
     */
    override fun fetchPage(
        query: String?,
        offset: Int,
        limit: Int,
        messageLimit: Int,
        callback: ListObserver
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        val user = client.getCurrentUser()
        if (user == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // The newest activity comes first, so offset and limit page from the most recent channel
        // backwards.
        val sort = QuerySortByField.descByName<Channel>("last_message_at")
        // A non-blank query also requires the channel name or a member's name to
        // autocomplete-match it. A null or blank query returns all of the user's messaging
        // channels.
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
        // messageLimit caps the messages returned per channel.
        val request = QueryChannelsRequest(filter, offset, limit, sort, messageLimit)
        request.watch = true
        request.state = true
        // Watching subscribes the client to live events for these channels; each channel returns
        // at most 3 members.
        request.memberLimit = 3
        client.queryChannels(request).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onItems(
                    result.value.toChannelModels(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Despite its name, this queries one channel with state and watch enabled. The mapped channel
     * model on success is handed to callback.onError, and a failure goes to onResult.
     */
    override fun sendMessage(
        channelType: String,
        channelId: String,
        request: QueryChannelRequest,
        callback: StateObserver
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        request.state = true
        request.watch = true
        // The caller's request object is changed in place before it is sent.
        client.queryChannel(channelType, channelId, request).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onError(
                    result.value.toChannelModel(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Attaches to channel-level events; showAlert undoes it.
     */
    override fun showLoading(callback: (ChatEvent) -> Unit) {
        channelEvents.addObserver(callback)
    }

    override fun getLiveData(): LiveData<ChatUser?> = userLiveData

    /**
     * Maps the client's current user on each call, unlike getUser and getSession, which return the
     * cached _user including its mutedChannels.
     */
    override fun getCurrentUser(): ChatUser? {
        val user = chatClient?.getCurrentUser() ?: return null
        return user.toDomainUser(chatChatUserImageUrlBuilder)
    }

    /**
     * Returns the same cached value as getSession.
     */
    override fun getUser(): ChatUser? = _user

    override fun getSession(): ChatUser? = _user

    /**
     * Adds the given member ids to the channel and returns the updated channel model through
     * onUpdate.
     */
    override fun submitForm(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ModelObserver
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // The members list is passed through as given, with no check for empty lists or
        // duplicates.
        client.addMembers(channelType, channelId, members).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onUpdate(
                    result.value.toChannelModel(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Unmutes the channel; the cached mutedChannels changes only when a mute notification arrives.
     */
    override fun requestReset(channelType: String, channelId: String, callback: ActionObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        client.unmuteChannel(channelType, channelId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onDone()
            }
        }
    }

    /**
     * Attaches to connection events (connecting, connected, disconnected); no method shown removes
     * from this filter.
     */
    override fun hideLoading(callback: (ChatEvent) -> Unit) {
        userEvents.addObserver(callback)
    }

    /**
     * Uploads an image to the channel. Progress goes through the upload listener, and on success
     * the returned file URL goes to onString.
     */
    override fun applyChanges(imageFile: ChatFile, channel: ChatChannel, callback: TimestampObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // Failures here use ErrorMapper, unlike most methods, which build the message from the
        // error text.
        client.channel(channel.type, channel.id)
            .sendImage(imageFile.file, createUploadListener(callback))
            .enqueue { result ->
                when (result) {
                    is Result.Failure -> callback.onResult(ErrorMapper.toErrorMessage(result.value))
                    is Result.Success -> callback.onString(result.value.file)
                }
            }
    }

    /**
     * Detaches a callback that was attached through showError.
     */
    override fun showEmpty(callback: (ChatEvent) -> Unit) {
        messageEvents.removeObserver(callback)
    }

    /**
     * Despite its name, this updates the channel's extra data rather than deleting anything.
     */
    override fun deleteItem(channel: ChatChannel, name: String?, callback: ModelObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // With a null name the map stays empty and the update carries no fields.
        val extraData = LinkedHashMap<String, Any>()
        if (name != null) {
            extraData["name"] = name
        }
        // The null argument sends no system message with the update.
        client.updateChannel(channel.type, channel.id, null, extraData).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onUpdate(
                    result.value.toChannelModel(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Removes the callback from the channel's filter but keeps the filter in the map; an unknown
     * pair is ignored.
     */
    override fun showMessage(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            channelSubscriptions[Pair(type, id)]?.removeObserver(callback)
        }
    }

    /**
     * Removes the given member ids from the channel; changePassword reuses it to remove the
     * current user.
     */
    override fun saveList(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ModelObserver
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        client.removeMembers(channelType, channelId, members).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onUpdate(
                    result.value.toChannelModel(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Mutes the channel; onDone fires without waiting for the mute notification that updates the
     * cached user.
     */
    override fun confirmAction(channelType: String, channelId: String, callback: ActionObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        client.muteChannel(channelType, channelId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onDone()
            }
        }
    }

    /**
     * Same flow as applyChanges, but for a general file upload.
     */
    override fun updateProfile(file: ChatFile, channel: ChatChannel, callback: TimestampObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        client.channel(channel.type, channel.id)
            .sendFile(file.file, createUploadListener(callback))
            .enqueue { result ->
                when (result) {
                    is Result.Success -> callback.onString(result.value.file)
                    is Result.Failure -> callback.onResult(ErrorMapper.toErrorMessage(result.value))
                }
            }
    }

    /**
     * Builds the message before the client check, so the mapping work happens even when the call
     * fails immediately.
     */
    override fun publishPost(
        channel: ChatChannel,
        userId: String?,
        text: String?,
        attachments: List<ChatFile>?,
        callback: SessionObserver
    ) {
        // Without a userId an empty User is attached to the message.
        val user = if (userId != null) User(id = userId) else User()
        val messageText = text ?: ""
        // A null attachment list becomes an empty list; the mapped list is copied into a read-only
        // list.
        val messageAttachments = attachments
            ?.let { AttachmentMappers.toStreamAttachments(it) }
            ?.toMutableList()
            ?.toList()
            ?: emptyList()
        val message = Message(text = messageText, attachments = messageAttachments, user = user)
        // Checked after the message is built; no request is made when there is no client.
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // On success the message is mapped using the channel's read states of type
        // ChatChannelUserRead and its member count.
        client.sendMessage(channel.type, channel.id, message).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onRequest(
                    result.value.toMessageModel(
                        channel.read.filterIsInstance<ChatChannelUserRead>(),
                        channel.memberCount,
                        chatChatUserImageUrlBuilder
                    )
                )
            }
        }
    }

    /**
     * Registers the callback for events of a single channel, creating that channel's filter on
     * first use.
     */
    override fun showDialog(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            // The predicate captures only id, so events from another channel type with the same id
            // are matched too.
            val holder = channelSubscriptions.getOrPut(Pair(type, id)) {
                ChannelEventFilter(type, id) { event -> isEventForChannel(id, event) }
                    .also { it.chatClient = chatClient }
            }
            // Done inside the lock so that a concurrent showMessage or client change sees a
            // consistent map.
            holder.addObserver(callback)
        }
    }

    /**
     * Attaches to new and updated message events; showEmpty undoes it.
     */
    override fun showError(callback: (ChatEvent) -> Unit) {
        messageEvents.addObserver(callback)
    }

    /**
     * Also used by resubscribeMuteEvents with muteListener.
     */
    fun subscribeMuteEvents(callback: (ChatEvent) -> Unit) {
        muteEvents.addObserver(callback)
    }

    /**
     * Creates a new messaging channel with the given users as members. Each call uses a random
     * UUID as the id, so repeated calls create separate channels.
     */
    override fun setTags(name: String?, users: List<ChatUserSimple>, callback: ModelObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        val extraData = LinkedHashMap<String, Any>()
        // With more than two users the optional name is used. With two or fewer the name is built
        // from the members, for example "Ann Lee" and "Bo Ray" give "Ann Lee Bo Ray".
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
            // Any name passed in is ignored in this branch.
            extraData["name"] = users.map { it.fullName }.joinToString(" ")
            client.createChannel(
                "messaging",
                UUID.randomUUID().toString(),
                users.map { it.id },
                extraData
            )
        }
        call.enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.onUpdate(
                    result.value.toChannelModel(chatChatUserImageUrlBuilder)
                )
            }
        }
    }

    /**
     * Despite its name, this removes the current user from the channel, which amounts to leaving
     * it.
     */
    override fun changePassword(channelType: String, channelId: String, callback: ModelObserver) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // A client without a current user gets the same "Not connected" error as a missing client.
        val id = client.getCurrentUser()?.id
        if (id == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // Delegates to saveList, which repeats the client check and reports through the same
        // callback.
        saveList(channelType, channelId, listOf(id), callback)
    }

    /**
     * Also used by resubscribeMuteEvents with muteListener.
     */
    fun unsubscribeMuteEvents(callback: (ChatEvent) -> Unit) {
        muteEvents.removeObserver(callback)
    }

    /**
     * Searches users page by page, sorted by name in ascending order.
     */
    override fun loadPages(
        query: String?,
        offset: Int,
        limit: Int,
        ignoredUsers: List<String>,
        callback: ItemsObserver
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        val filters = ArrayList<FilterObject>()
        // These two base conditions are always present, so the query always excludes banned users
        // and admins.
        filters.addAll(listOf(Filters.eq("banned", false), Filters.ne("role", "admin")))
        if (!query.isNullOrBlank()) {
            filters.add(Filters.autocomplete("name", query))
        }
        if (ignoredUsers.isNotEmpty()) {
            // Excludes the given ids through FilterFactory.
            filters.add(FilterFactory.createNotEqualFilter(Filters, "id", *ignoredUsers.toTypedArray()))
        }
        // The conditions are combined with and.
        val filter = if (filters.size > 1) Filters.and(*filters.toTypedArray()) else filters.first()
        client.queryUsers(QueryUsersRequest(filter, offset, limit, QuerySortByField.ascByName<User>("name")))
            .enqueue { result ->
                when (result) {
                    is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                    is Result.Success -> callback.onItems(
                        result.value.toDomainUsers(chatChatUserImageUrlBuilder)
                    )
                }
            }
    }

    /**
     * Sends a custom event to the channel; the outcome is only logged and no callback is given.
     */
    override fun logEvent(eventType: String, channelType: String, channelId: String) {
        val client = chatClient
        if (client == null) {
            Timber.d("Error sending event: $eventType")
            return
        }
        client.channel(channelType, channelId).sendEvent(eventType).enqueue { result ->
            when (result) {
                is Result.Failure -> Timber.d("Error sending event: $eventType")
                is Result.Success -> Timber.d("Success sending event: $eventType")
            }
        }
    }

    /**
     * Writes the name and job title to the server, then caches the mapped result in _user before
     * calling onSuccess, so the user LiveData and the mute resubscription update first. If
     * chatClient is null, neither callback is invoked.
     */
    fun updateUser(
        userId: String,
        fullname: String,
        jobTitle: String?,
        onSuccess: ((User, ChatUser) -> Unit)?,
        onError: ((Error) -> Unit)?
    ) {
        // The name is always sent; jobTitle is added only when jobTitle?.nullIfBlank() is
        // non-null.
        var extraData: Map<String, Any> = mapOf("name" to fullname)
        if (jobTitle?.nullIfBlank() != null) {
            extraData = extraData + ("jobTitle" to jobTitle)
        }
        // The empty list is the set of fields to unset, so no fields are removed.
        chatClient?.partialUpdateUser(userId, extraData, emptyList())?.enqueue { result ->
            when (result) {
                is Result.Success -> {
                    val chatUser = result.value.toDomainUser(chatChatUserImageUrlBuilder)
                    _user = chatUser
                    onSuccess?.invoke(result.value, chatUser)
                }
                is Result.Failure -> {
                    onError?.invoke(result.value)
                }
            }
        }
    }

    /**
     * Despite its name, this marks the given message as read in the channel and calls dismiss on
     * success.
     */
    override fun registerDevice(
        channelType: String,
        channelId: String,
        messageId: String,
        callback: Dismissible
    ) {
        val client = chatClient
        if (client == null) {
            callback.onResult(ErrorMessage.fromText("Not connected"))
            return
        }
        // Failures go to onResult with the error's message text.
        client.markMessageRead(channelType, channelId, messageId).enqueue { result ->
            when (result) {
                is Result.Failure -> callback.onResult(ErrorMessage.fromText(result.value.message))
                is Result.Success -> callback.dismiss()
            }
        }
    }
}
