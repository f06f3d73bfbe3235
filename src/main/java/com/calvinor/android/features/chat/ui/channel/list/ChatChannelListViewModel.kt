/*
 * Keeps a paged list of chat channels and publishes it as ChannelListUiState through LiveData.
 * Connection-state changes drive it: each new connection id triggers a first load when the list is
 * empty and swaps the two chat event listeners registered on chatRemoteDataSource. Pages come from
 * fetchPage at an offset. Live events refetch single channels through subscribeToChannel and
 * replace, remove or move them to the top. UI commands arrive through onCommand, and each changed
 * state reaches singleEvents on the main thread.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import chat.ChatChannel
import chat.ChatConnectionState
import chat.ChatConnectionStatus
import app.state2.ChatConnectionUseCase
import app.state2.ChatConnectionViewModel
import app.state2.ListObserver
import app.state2.PreferenceStore
import app.state2.StateObserver
import app.state2.UserScreen
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedByUserEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationRemovedFromChannelEvent
import app.helpers.ErrorUtils.unhandled
import app.util3.ErrorMessage
import app.store3.SimpleLoadingState
import kotlin.properties.Delegates

internal class ChatChannelListViewModel(
    private val chatConnectionUseCase: ChatConnectionUseCase,
    private val chatRemoteDataSource: UserScreen,
    private val chatConnectionManager: ChatConnectionViewModel,
    private val chatNewMessageManager: PreferenceStore,
) : ViewModel() {

    /**
     * Only loadMore advances this, to the current list size, and LoadMoreEvent resets it to 0, so
     * the other reload paths reuse the last offset.
     */
    private var loadOffset = 0
    /**
     * True only when the latest non-empty page held exactly pageSize items, e.g. 25 gives true and
     * 12 gives false; RetryEvent and RefreshEvent do nothing while it is false.
     */
    private var hasMore: Boolean = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pageSize = 25
    private val maxPageSize = 100
    private val singleEvents = MutableLiveData<ChannelListUiState>()
    private var channels: List<ChatChannel> = emptyList()
    /**
     * Each assignment posts to the main thread because LiveData.setValue must run there; equal old
     * and new values, such as Idle replaced by Idle, publish nothing.
     */
    private var _state: ChannelListUiState by Delegates.observable<ChannelListUiState>(
        ChannelListUiState.Empty
    ) { _, old, new ->
        // state changes are published on the main thread
        mainHandler.post {
            if (old != new) singleEvents.value = new
        }
    }
    private val connectionState = chatConnectionManager.liveConnectionState
    /**
     * Registered with observeForever because a ViewModel has no lifecycle owner, so onCleared has
     * to remove it.
     */
    private val connectionObserver = Observer<ChatConnectionState> {
        onUserChanged(it)
    }

    private var chatEventListener: ((ChatEvent) -> Unit)? = null
    private var channelEventListener: ((ChatEvent) -> Unit)? = null

    /**
     * Null while not connected; onUserChanged compares against it so repeated Connected states
     * with the same id do nothing.
     */
    private var lastUserId: String? = null

    init {
        connectionState.observeForever(connectionObserver)
    }

    fun getConnectionState(): LiveData<ChatConnectionState> {
        return connectionState
    }

    fun getEvents(): LiveData<ChannelListUiState> {
        return singleEvents
    }

    /**
     * Route user actions
     */
    fun onCommand(command: ChannelListEvent) {
        when (command) {
            is ChannelListEvent.LoadEvent -> {
                chatConnectionManager.connect()
            }

            is ChannelListEvent.DismissEvent -> {
                // Resets to Idle and fetches at the current loadOffset, keeping the channels
                // already held.
                _state = ChannelListUiState.Idle
                chatConnectionManager.connect()
                loadChannels()
            }

            is ChannelListEvent.RetryEvent -> {
                val onData = _state as? ChannelListUiState.OnData
                // Runs only when more pages exist and no load-more is running; it marks the footer
                // as loading and fetches at the unchanged offset.
                if (hasMore && onData?.loadMore !is SimpleLoadingState.Loading) {
                    _state = ChannelListUiState.OnData(
                        channels = channels,
                        loadMore = SimpleLoadingState.Loading,
                    )
                    chatConnectionManager.connect()
                    loadChannels()
                }
            }

            is ChannelListEvent.RefreshEvent -> {
                val onData = _state as? ChannelListUiState.OnData
                // Same guard as RetryEvent, but loadMore also moves the offset to the end of the
                // list.
                if (hasMore && onData?.loadMore !is SimpleLoadingState.Loading) {
                    loadMore()
                }
            }

            is ChannelListEvent.LoadMoreEvent -> {
                // Clears the list and offset so the next page starts again from offset 0.
                channels = emptyList()
                loadOffset = 0
                loadChannels()
            }

            is ChannelListEvent.SelectEvent -> {
                chatConnectionManager.connect()
            }
        }
    }

    private fun removeChannel(cid: String) {
        // An unknown cid leaves the list unchanged but still republishes it with an idle footer.
        channels = channels.filter { !it.cid.contentEquals(cid) }.toMutableList()
        _state = ChannelListUiState.OnData(
            channels = channels,
            loadMore = SimpleLoadingState.Idle,
        )
    }

    private fun loadMore() {
        // E.g. 50 loaded channels make the next fetch start at 50.
        loadOffset = channels.size
        _state = ChannelListUiState.OnData(
            channels = channels,
            loadMore = SimpleLoadingState.Loading,
        )
        loadChannels()
    }

    private fun addChannelToTop(channel: ChatChannel) {
        // Drops any existing copy before inserting at index 0, so a channel appears once; [a, b,
        // c] with an update for c becomes [c, a, b].
        val list = channels.filter { !it.cid.contentEquals(channel.cid) }.toMutableList()
        list.add(0, channel)
        channels = list
        _state = ChannelListUiState.OnData(
            channels = channels,
            loadMore = SimpleLoadingState.Idle,
        )
    }

    private fun replaceChannel(channel: ChatChannel) {
        val list = channels.toMutableList()
        val indexOfFirst = list.indexOfFirst { it.cid.contentEquals(channel.cid) }
        // Channels not already in the list are ignored; a match keeps its position.
        if (indexOfFirst != -1) {
            list.removeAt(indexOfFirst)
            list.add(indexOfFirst, channel)
            channels = list
            _state = ChannelListUiState.OnData(
                channels = channels,
                loadMore = SimpleLoadingState.Idle,
            )
        }
    }

    private fun loadChannels(
    ) {
        val observer = object : ListObserver {
            override fun onResult(error: ErrorMessage) {
                val onData = _state as? ChannelListUiState.OnData
                // A failed load-more keeps the list and shows the error in the footer; any other
                // failure replaces the whole state with Error.
                _state = if (onData?.loadMore is SimpleLoadingState.Loading) {
                    ChannelListUiState.OnData(
                        channels = channels,
                        loadMore = SimpleLoadingState.Error(error),
                    )
                } else {
                    ChannelListUiState.Error(error)
                }
            }

            override fun onItems(chatChannel: List<ChatChannel>) {
                hasMore = false
                if (chatChannel.isNotEmpty()) {
                    hasMore = chatChannel.size == pageSize

                    channels = channels + chatChannel

                    _state = ChannelListUiState.OnData(
                        channels = channels,
                        loadMore = SimpleLoadingState.Idle,
                    )
                } else if (channels.isEmpty() && chatChannel.isEmpty()) {
                    // An empty result when nothing is loaded yet shows the empty list.
                    _state = ChannelListUiState.Loading
                } else {
                    // An empty later page keeps the list and ends its load more.
                    _state = ChannelListUiState.OnData(
                        channels = channels,
                        loadMore = SimpleLoadingState.Idle,
                    )
                }
            }
        }

        // Requests pageSize channels from loadOffset, with maxPageSize as the fourth argument;
        // results arrive through the observer above.
        chatRemoteDataSource.fetchPage(
            null,
            loadOffset,
            pageSize,
            maxPageSize,
            observer,
        )
    }

    private fun subscribeToChannel(
        type: String,
        id: String,
        listener: (ChatChannel) -> Unit,
    ) {
        // Channels delivered to onError go to listener; onResult errors are dropped, so a failed
        // refetch leaves the list unchanged.
        val observer =
            object : StateObserver {
                override fun onResult(error: ErrorMessage) {
                    // ignore
                }

                override fun onError(chatChannel: ChatChannel) {
                    listener(chatChannel)
                }
            }
        // Fetches the channel by type and id with up to 50 messages.
        chatRemoteDataSource.sendMessage(
            type,
            id,
            QueryChannelRequest().withMessages(50),
            observer,
        )
    }

    private fun refreshSubscriptions() {
        // The old listener must go to showAlert before the field is overwritten, since afterwards
        // nothing refers to it; the new one then goes to showLoading. The channel listener follows
        // the same order with showEmpty and showError.
        chatEventListener?.let { chatRemoteDataSource.showAlert(it) }

        chatEventListener = getChatEventListener()
        chatEventListener?.let { chatRemoteDataSource.showLoading(it) }

        channelEventListener?.let { chatRemoteDataSource.showEmpty(it) }

        channelEventListener = getChannelEventListener()
        channelEventListener?.let { chatRemoteDataSource.showError(it) }
    }

    private fun onUserChanged(state: ChatConnectionState) {
        val userId = (state.state as? ChatConnectionStatus.Connected)?.connectionId

        // Only a Connected status yields an id. Because lastUserId also takes null on disconnect,
        // the sequence id1, null, id1 loads and re-registers twice.
        if (userId != null && userId != lastUserId) {
            // A list already held survives reconnects; only an empty one triggers a load.
            if (channels.isEmpty()) {
                _state = ChannelListUiState.Idle
                loadChannels()
            }

            refreshSubscriptions()
        }
        lastUserId = userId
    }

    /**
     * Channel updates refetch and replace the row, deletions remove it, and a removal notice
     * removes it only when its user id matches the current user's; other events go to unhandled.
     */
    private fun getChatEventListener(): (ChatEvent) -> Unit = { chatEvent ->
        when (chatEvent) {
            is ChannelUpdatedByUserEvent -> {
                subscribeToChannel(
                    chatEvent.channelType,
                    chatEvent.channelId,
                ) { chat ->
                    replaceChannel(chat)
                }
            }

            is ChannelDeletedEvent -> {
                removeChannel(chatEvent.cid)
            }

            is NotificationRemovedFromChannelEvent -> {
                val myUser = chatRemoteDataSource.getUser()
                if (chatEvent.user?.id == myUser?.id) {
                    removeChannel(chatEvent.cid)
                }
            }

            else -> unhandled()
        }
    }

    /**
     * New messages refetch the channel and move it to the top; edited messages refetch and replace
     * it in place.
     */
    private fun getChannelEventListener(): (ChatEvent) -> Unit = { chatEvent ->
        when (chatEvent) {
            is NewMessageEvent -> {
                subscribeToChannel(
                    chatEvent.channelType,
                    chatEvent.channelId,
                ) { chat ->
                    addChannelToTop(chat)
                }
            }

            is MessageUpdatedEvent -> {
                subscribeToChannel(
                    chatEvent.channelType,
                    chatEvent.channelId,
                ) { chat ->
                    replaceChannel(chat)
                }
            }

            else -> unhandled()
        }
    }

    /**
     * Hands the current listeners to showAlert and showEmpty, as refreshSubscriptions does for
     * replaced ones, and removes the observer registered in init.
     */
    override fun onCleared() {
        super.onCleared()

        chatEventListener?.let { chatRemoteDataSource.showAlert(it) }
        channelEventListener?.let { chatRemoteDataSource.showEmpty(it) }
        connectionState.removeObserver(connectionObserver)
    }
}
