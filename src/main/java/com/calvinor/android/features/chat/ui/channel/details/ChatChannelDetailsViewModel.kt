/*
 * Keeps one chat channel's screen state in LiveData and drives it from view events, channel events
 * and the chat connection. A LoadEvent records the channel and hands it, together with
 * channelEventListener, to showDialog. If the connection is up it loads at once; otherwise it asks
 * the connection manager to connect and lets connectionObserver load later. Every callback from
 * chatRemoteDataSource and every channel event is posted to the main looper before it touches
 * state, because LiveData values may only be set there. Paging grows messageLimit by PAGE_SIZE and
 * queries the whole channel again.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.state2.ActionObserver
import app.state2.ChatConnectionViewModel
import app.state2.ModelObserver
import app.state2.SessionObserver
import app.state2.StateObserver
import app.state2.UserScreen
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import chat.ChatChannel
import chat.ChatConnectionState
import chat.ChatConnectionStatus
import chat.ChatFile
import chat.ChatMessage
import chat.ChatUser
import chatui.SendingState
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChannelUpdatedByUserEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationRemovedFromChannelEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent

/**
 * The legacy conversation's view model: one channel with its latest messages (newest first, as
 * the reversed list shows them), the message being written and its attachments, who is typing,
 * and the channel's mute and leave actions, over the chat service. The channel is loaded once the
 * chat connection is up.
 */
class ChatChannelDetailsViewModel(
    private val chatRemoteDataSource: UserScreen,
    private val chatConnectionManager: ChatConnectionViewModel,
) : ViewModel() {

    /**
     * Posts work to the main thread; both onMain and channelEventListener go through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stays Hidden until the first load answers.
     */
    private val _messagesState = MutableLiveData<ChannelDetailsUiState>(ChannelDetailsUiState.Hidden)
    private val _attachmentState = MutableLiveData<AttachmentState>(AttachmentState.Idle)
    private val _channel = MutableLiveData<ChatChannel>()
    private val _typingUsers = MutableLiveData<List<ChatUser>>(emptyList())
    /**
     * Set to the message just sent, so the view can scroll to it.
     */
    private val _scrollToBottom = MutableLiveData<ChatMessage?>()
    private val _inputText = MutableLiveData<String?>()

    val connectionState: LiveData<ChatConnectionState> = chatConnectionManager.liveConnectionState
    val messagesState: LiveData<ChannelDetailsUiState> = _messagesState
    val attachmentState: LiveData<AttachmentState> = _attachmentState
    val channel: LiveData<ChatChannel> = _channel
    val typingUsers: LiveData<List<ChatUser>> = _typingUsers
    val scrollToBottom: LiveData<ChatMessage?> = _scrollToBottom
    val currentUser: LiveData<ChatUser> = chatRemoteDataSource.getLiveData()
    val inputText: LiveData<String?> = _inputText

    /**
     * channelType and channelId stay null until the first LoadEvent, and withChannel does nothing
     * while either is null.
     */
    private var channelType: String? = null
    private var channelId: String? = null
    /**
     * loadPending marks a load that was asked for while the connection was down. loading is true
     * from a query until its answer arrives, and it blocks loadMore meanwhile.
     */
    private var loadPending = false
    private var loading = false
    /**
     * How many messages the next query asks for; it starts at one page and grows by a page with
     * each loadMore.
     */
    private var messageLimit = PAGE_SIZE

    /**
     * Runs on every connection state, but starts a load only for a Connected state with a load
     * pending. Because load clears the flag, a later reconnect does not load again unless a new
     * LoadEvent comes.
     */
    private val connectionObserver = Observer<ChatConnectionState> { state ->
        if (state.state is ChatConnectionStatus.Connected && loadPending) load()
    }

    /**
     * Kept in one field so that the same function object goes to showDialog and later to
     * showMessage in unsubscribe.
     */
    private val channelEventListener: (ChatEvent) -> Unit = { event -> mainHandler.post { onChannelEvent(event) } }

    init {
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        connectionState.observeForever(connectionObserver)
    }

    /**
     * True when images or a file are picked, whether or not an error is attached to them.
     */
    fun hasAttachments(): Boolean {
        val state = _attachmentState.value
        return state is AttachmentState.Uploading || state is AttachmentState.Error
    }

    fun onEvent(event: ChannelDetailsEvent) {
        when (event) {
            is ChannelDetailsEvent.LoadEvent -> {
                // Only a different channel triggers unsubscribe for the old one, resets paging and
                // hands the new channel to showDialog. Repeating a LoadEvent for the same channel
                // just loads again at the current limit.
                if (channelId != event.channelId || channelType != event.channelType) {
                    unsubscribe()
                    channelId = event.channelId
                    channelType = event.channelType
                    messageLimit = PAGE_SIZE
                    chatRemoteDataSource.showDialog(event.channelType, event.channelId, channelEventListener)
                }
                // Marked pending before either branch, so that if connect() later reports
                // Connected, the observer performs the load.
                loadPending = true
                if (connectionState.value?.state is ChatConnectionStatus.Connected) {
                    load()
                } else {
                    chatConnectionManager.connect()
                }
            }
            is ChannelDetailsEvent.RetryEvent -> load()
            is ChannelDetailsEvent.LoadMoreEvent, is ChannelDetailsEvent.ScrollToBottomEvent -> loadMore()
            is ChannelDetailsEvent.TypingEvent -> {
                // The text is kept here for send to read, since the send event carries no text.
                _inputText.value = event.text
                withChannel { type, id -> chatRemoteDataSource.logEvent(TYPING_START, type, id) }
            }
            is ChannelDetailsEvent.StopTypingEvent ->
                withChannel { type, id -> chatRemoteDataSource.logEvent(TYPING_STOP, type, id) }
            is ChannelDetailsEvent.SendMessageEvent -> send()
            is ChannelDetailsEvent.AddImageEvent -> {
                // Picked images add up. A state holding a file, or no attachment, starts from an
                // empty list, so adding an image replaces an attached file. Example: two images
                // plus one gives three, with isSending false and no error.
                val images = (_attachmentState.value as? AttachmentState.Uploading)?.images.orEmpty()
                _attachmentState.value = AttachmentState.Uploading(images + ChatFile(event.name, event.file, event.mimeType), false, null)
            }
            is ChannelDetailsEvent.AddFileEvent ->
                _attachmentState.value = AttachmentState.Error(ChatFile(event.name, event.file, event.mimeType), false, null)
            is ChannelDetailsEvent.ImageClickEvent -> {
                // Clicking an image removes its first equal entry from the list; removing the last
                // image returns the state to Idle.
                val state = _attachmentState.value as? AttachmentState.Uploading ?: return
                val images = state.images - event.image
                _attachmentState.value = if (images.isEmpty()) AttachmentState.Idle else state.copy(images = images)
            }
            is ChannelDetailsEvent.RemoveFileEvent -> _attachmentState.value = AttachmentState.Idle
            is ChannelDetailsEvent.ErrorDismissed -> dismissError(event.error)
            is ChannelDetailsEvent.ChatConversationLeaveEvent -> withChannel { type, id ->
                chatRemoteDataSource.changePassword(type, id, object : ModelObserver {
                    // Leaving the channel resets the screen to Idle, and a failure shows the
                    // error.
                    override fun onUpdate(update: ChatChannel) = onMain { _messagesState.value = ChannelDetailsUiState.Idle }
                    override fun onResult(result: ErrorMessage) = onMain { showError(result) }
                })
            }
            is ChannelDetailsEvent.ChatConversationMuteEvent -> withChannel { type, id ->
                chatRemoteDataSource.confirmAction(type, id, errorsOnly())
            }
            is ChannelDetailsEvent.ChatConversationUnmuteEvent -> withChannel { type, id ->
                chatRemoteDataSource.requestReset(type, id, errorsOnly())
            }
            is ChannelDetailsEvent.BackEvent -> Unit
        }
    }

    /**
     * Clears the pending flag, then asks for the channel with up to messageLimit messages. The
     * channel arrives through onError and a failure through onResult, and both are posted to the
     * main thread.
     */
    private fun load() {
        loadPending = false
        withChannel { type, id ->
            loading = true
            chatRemoteDataSource.sendMessage(type, id, QueryChannelRequest().withMessages(messageLimit), object : StateObserver {
                override fun onError(error: ChatChannel) = onMain { onChannelLoaded(error) }
                override fun onResult(result: ErrorMessage) = onMain { onLoadFailed(result) }
            })
        }
    }

    private fun loadMore() {
        val state = _messagesState.value as? ChannelDetailsUiState.OnData ?: return
        // Only while older messages remain and no load runs.
        if (loading || state.loadingState !is SimpleLoadingState.Idle) return
        // Example: from 30, the next query asks for 60, and the list shows Loading until the
        // answer arrives.
        messageLimit += PAGE_SIZE
        _messagesState.value = state.copy(loadingState = SimpleLoadingState.Loading)
        load()
    }

    private fun onChannelLoaded(channel: ChatChannel) {
        loading = false
        _channel.value = channel
        val messages = channel.messages.filterIsInstance<ChatMessage>()
        // The sending flag carries over from the previous state, so a reload that happens during a
        // send keeps the indicator on.
        val sending = (_messagesState.value as? SendingState)?.isSending ?: false
        // The list is reversed for the view. A full page means more messages may remain, so
        // loadingState is Idle and loadMore may run; fewer messages give null, which stops paging.
        // Example: a limit of 60 with 45 messages gives null.
        _messagesState.value = if (messages.isEmpty()) {
            ChannelDetailsUiState.Empty(sending, channel.frozen)
        } else {
            ChannelDetailsUiState.OnData(
                items = messages.reversed(),
                loadingState = if (messages.size >= messageLimit) SimpleLoadingState.Idle else null,
                error = null,
                isSending = sending,
                isReadOnly = channel.frozen,
            )
        }
    }

    private fun onLoadFailed(error: ErrorMessage) {
        loading = false
        val state = _messagesState.value
        _messagesState.value = if (state is ChannelDetailsUiState.OnData) {
            // Older messages that could not be loaded leave the shown ones and offer a retry.
            if (state.loadingState is SimpleLoadingState.Loading) messageLimit -= PAGE_SIZE
            // A failure while paging takes back the page that loadMore added, returning
            // messageLimit to its earlier value.
            state.copy(loadingState = SimpleLoadingState.Error(error))
        } else {
            // With no data shown yet, the whole screen turns to Error.
            ChannelDetailsUiState.Error(error)
        }
    }

    /**
     * Needs a loaded channel. A blank text counts as none, and a message goes out only if it has
     * text or attachments. Example: a text of two spaces with one image sends the image with a
     * null text.
     */
    private fun send() {
        val channel = _channel.value ?: return
        val text = _inputText.value?.takeIf { it.isNotBlank() }
        val files = when (val attachments = _attachmentState.value) {
            is AttachmentState.Uploading -> attachments.images
            is AttachmentState.Error -> listOf(attachments.file)
            else -> emptyList()
        }
        if (text == null && files.isEmpty()) return
        setSending(true)
        // The sender id comes from the current user, and is null when there is none.
        chatRemoteDataSource.publishPost(channel, chatRemoteDataSource.getCurrentUser()?.id, text, files, object : SessionObserver {
            // On success, clears the input and attachments, turns off the indicator, asks the view
            // to scroll to the new message and reloads the channel to show it.
            override fun onRequest(message: ChatMessage) = onMain {
                _inputText.value = ""
                _attachmentState.value = AttachmentState.Idle
                setSending(false)
                _scrollToBottom.value = message
                load()
            }

            // On failure with attachments, they are kept and the error is attached to them;
            // without attachments, the error goes to the messages state.
            override fun onResult(result: ErrorMessage) = onMain {
                setSending(false)
                when (val attachments = _attachmentState.value) {
                    is AttachmentState.Uploading -> _attachmentState.value = attachments.copy(error = result)
                    is AttachmentState.Error -> _attachmentState.value = attachments.copy(error = result)
                    else -> showError(result)
                }
            }
        })
    }

    /**
     * Sets the flag on whichever of the two states can carry it, and leaves every other state as
     * it is.
     */
    private fun setSending(sending: Boolean) {
        when (val state = _messagesState.value) {
            is ChannelDetailsUiState.OnData -> _messagesState.value = state.copy(isSending = sending)
            is ChannelDetailsUiState.Empty -> _messagesState.value = state.copy(isSending = sending)
            else -> Unit
        }
        when (val attachments = _attachmentState.value) {
            is AttachmentState.Uploading -> _attachmentState.value = attachments.copy(isSending = sending)
            is AttachmentState.Error -> _attachmentState.value = attachments.copy(isSending = sending)
            else -> Unit
        }
    }

    /**
     * On a shown list the error is laid over it; in any other state the screen becomes Error.
     */
    private fun showError(error: ErrorMessage) {
        when (val state = _messagesState.value) {
            is ChannelDetailsUiState.OnData -> _messagesState.value = state.copy(error = error)
            else -> _messagesState.value = ChannelDetailsUiState.Error(error)
        }
    }

    private fun dismissError(error: ErrorMessage) {
        val state = _messagesState.value
        // Clears only an equal error, so dismissing an older error leaves a newer one in place.
        if (state is ChannelDetailsUiState.OnData && state.error == error) {
            _messagesState.value = state.copy(error = null)
        }
        when (val attachments = _attachmentState.value) {
            is AttachmentState.Uploading -> if (attachments.error == error) _attachmentState.value = attachments.copy(error = null)
            is AttachmentState.Error -> if (attachments.error == error) _attachmentState.value = attachments.copy(error = null)
            else -> Unit
        }
    }

    /**
     * New or updated messages and channel changes query the whole channel again at the current
     * limit. Removal from the channel resets the screen to Idle.
     */
    private fun onChannelEvent(event: ChatEvent) {
        when (event) {
            is NewMessageEvent, is MessageUpdatedEvent, is ChannelUpdatedByUserEvent -> load()
            is TypingStartEvent -> setTyping(event.user.id, true)
            is TypingStopEvent -> setTyping(event.user.id, false)
            is NotificationRemovedFromChannelEvent -> _messagesState.value = ChannelDetailsUiState.Idle
            else -> Unit
        }
    }

    private fun setTyping(userId: String, typing: Boolean) {
        // The user's own typing is not shown; the others are the channel's members.
        if (userId == chatRemoteDataSource.getCurrentUser()?.id) return
        // Example: a member who starts typing is added after the others already typing, and a
        // repeated start does not duplicate them. A stop, or an id that is not among the members,
        // removes that user.
        val others = _typingUsers.value.orEmpty().filter { it.id != userId }
        val user = _channel.value?.members?.firstOrNull { it.user.id == userId }?.user
        _typingUsers.value = if (typing && user != null) others + user else others
    }

    /**
     * Used for mute and unmute: success changes nothing here, and a failure shows the error.
     */
    private fun errorsOnly() = object : ActionObserver {
        override fun onDone() = Unit
        override fun onResult(result: ErrorMessage) = onMain { showError(result) }
    }

    /**
     * Inline, so the return inside it leaves only withChannel; the action is skipped until a
     * LoadEvent has set both values.
     */
    private inline fun withChannel(action: (type: String, id: String) -> Unit) {
        val type = channelType ?: return
        val id = channelId ?: return
        action(type, id)
    }

    private fun onMain(action: () -> Unit) {
        mainHandler.post(action)
    }

    /**
     * Hands the current channel and the same listener to showMessage, and does nothing before the
     * first LoadEvent.
     */
    private fun unsubscribe() {
        withChannel { type, id -> chatRemoteDataSource.showMessage(type, id, channelEventListener) }
    }

    /**
     * Removes the forever observer so the connection's LiveData no longer holds this view model,
     * then unsubscribes the channel listener.
     */
    override fun onCleared() {
        connectionState.removeObserver(connectionObserver)
        unsubscribe()
        super.onCleared()
    }

    private companion object {
        /**
         * Messages per page, and the typing event names passed to logEvent.
         */
        const val PAGE_SIZE = 30
        const val TYPING_START = "typing.start"
        const val TYPING_STOP = "typing.stop"
    }
}
