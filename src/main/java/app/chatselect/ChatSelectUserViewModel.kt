/*
 * Drives a screen for choosing chat users for a new channel, paging users from UserScreen and
 * publishing the screen state and the selected users through LiveData. handleCommand is the single
 * entry point, and Init must come first because it sets the lateinit mode and ignoredUsers that
 * loading and tracking read. Typed search text waits in pendingQuery until ClearSearch commits it,
 * and reset then reloads from offset zero. Loaded users accumulate in userList, whose observer
 * turns each change into OnData.
 */
package app.chatselect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.chat.user.UserParcelMappers.toUserModel
import app.state2.ItemsObserver
import app.state2.ModelObserver
import app.state2.UserScreen
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import chat.ChannelCreationMode
import chat.ChatChannel
import chat.ChatListAction
import chat.ChatUserSimple
import chat.ChatSelectUserScreenState
import chat.ChatSelectUserScreenState.Empty
import chat.ChatSelectUserScreenState.ErrorState
import chat.ChatSelectUserScreenState.Loading
import chat.ChatSelectUserScreenState.OnData
import chat.ChatUser
import java.util.UUID
import kotlin.properties.Delegates

class ChatSelectUserViewModel(
    private val chatRemoteDataSource: UserScreen,
    private val trackingManager: AnalyticsListener
) : ViewModel() {
    private lateinit var mode: ChannelCreationMode
    private lateinit var ignoredUsers: List<String>
    private var pendingQuery: String? = null
    private var query: String? = null
    /**
     * offset grows by pageSize for each extra page, and hasMore is true only when the last page
     * came back full.
     */
    private var offset = 0
    private var hasMore = false
    private val pageSize = 30
    /**
     * Random per ViewModel instance, so all analytics events from one screen session share an id.
     */
    private val sessionId = UUID.randomUUID().toString()

    private val stateLiveData = MutableLiveData<ChatSelectUserScreenState>()
    val stateLiveDataView: LiveData<ChatSelectUserScreenState> get() = stateLiveData

    /**
     * Pushes to stateLiveData only on real changes, so the initial Empty is not published until
     * another state replaces it.
     */
    private var state: ChatSelectUserScreenState by Delegates.observable(Empty) { _, old, new ->
        if (old != new) {
            stateLiveData.value = new
        }
    }

    /**
     * Any change to the accumulated list republishes OnData with an idle loadMore and no error,
     * which also ends a pending load-more spinner. A page that adds nothing leaves the list equal
     * and emits nothing.
     */
    private var userList by Delegates.observable(
        listOf<ChatUser>()
    ) { _, old, new ->
        if (old != new) {
            state = OnData(
                users = new,
                loadMore = SimpleLoadingState.Idle,
                error = null,
                search = !query.isNullOrEmpty()
            )
        }
    }

    private val selectedUsersLiveData = MutableLiveData<List<ChatUserSimple>>()
    val selectedUsersLiveDataView: LiveData<List<ChatUserSimple>> = selectedUsersLiveData

    private var selectedUserList: List<ChatUserSimple> by Delegates.observable(
        arrayListOf()
    ) { _, old, new ->
        if (old != new) {
            selectedUsersLiveData.value = new.toList()
        }
    }

    fun getChatInfo() = chatRemoteDataSource.session

    fun getMode() = mode

    fun getSelectedCount() = selectedUserList.size

    fun getSelectedUsers(): List<ChatUserSimple> {
        return selectedUserList
    }

    /**
     * Tracks once before the request and again after a non-empty page arrives, so one search can
     * send two events.
     */
    private fun loadUsers() {
        trackSearch()

        chatRemoteDataSource.loadPages(
            query,
            offset,
            pageSize,
            ignoredUsers,
            object : ItemsObserver {
                override fun onResult(error: ErrorMessage) {
                    // If nothing is shown yet, the failure replaces the screen; otherwise the
                    // loaded users stay and the error appears as a load-more failure.
                    state = if (userList.isEmpty()) {
                        ErrorState(error)
                    } else {
                        OnData(
                            users = userList,
                            loadMore = SimpleLoadingState.Error(error),
                            error = null,
                            search = !query.isNullOrEmpty()
                        )
                    }
                }

                override fun onItems(data: List<ChatUser>) {
                    hasMore = false
                    if (data.isNotEmpty()) {
                        // Fullness is judged before the current user is filtered out, so 30 rows
                        // that include that user still count as a full page of 30.
                        hasMore = data.size == pageSize
                        // The current user is never offered for selection
                        val chatId = chatRemoteDataSource.session.id
                        val chatUsers = data.filter { it.id != chatId }
                        userList += chatUsers

                        trackSearch()
                    } else {
                        if (userList.isEmpty()) {
                            state = Loading
                        }
                    }
                }
            }
        )
    }

    /**
     * Clearing userList may emit an empty OnData, which the following Empty overrides before the
     * first page is requested again.
     */
    private fun reset() {
        offset = 0
        hasMore = false
        userList = emptyList()
        state = Empty

        loadUsers()
    }

    /**
     * Reads the lateinit mode, so this throws if called before Init. With a query, OnData reports
     * "results" plus the user count and Empty reports "query" without a count; every other case
     * reports "list".
     */
    private fun trackSearch() {
        if (mode == ChannelCreationMode.CREATE_CHANNEL) {
            val state = state
            val resultCount: String?
            val resultType: String = if (state is OnData && !query.isNullOrEmpty()) {
                resultCount = state.users.size.toString()
                "results"
            } else if (state is Empty && !query.isNullOrEmpty()) {
                resultCount = null
                "query"
            } else {
                resultCount = null
                "list"
            }
            trackingManager.onScreen(
                AnalyticsEvent2.ChatCreateConversationSelectMember(
                    sessionId,
                    resultType,
                    query,
                    resultCount
                )
            )
        }
    }

    fun handleCommand(command: ChatListAction) {
        when (command) {
            is ChatListAction.Init -> {
                mode = command.mode
                ignoredUsers = command.ignoredUsers

                loadUsers()
            }

            is ChatListAction.Dismiss -> {
                val loadMore = (state as? OnData)?.loadMore

                // Requests the next page only when the last page was full and no load-more is
                // already running, which avoids two requests for one offset.
                if (hasMore && loadMore !is SimpleLoadingState.Loading) {
                    loadMore()
                }
            }

            is ChatListAction.CreateChannel -> {
                // The channel members are the selected users plus the session user.
                chatRemoteDataSource.setTags(
                    command.name,
                    selectedUserList + getChatInfo().toUserModel(),
                    object : ModelObserver {
                        override fun onResult(error: ErrorMessage) {
                            state = OnData(
                                users = userList,
                                loadMore = SimpleLoadingState.Idle,
                                error = error,
                                search = !query.isNullOrEmpty()
                            )
                        }

                        override fun onUpdate(data: ChatChannel) {
                            command.callback.invoke(data)
                        }
                    }
                )
            }

            is ChatListAction.SelectUser -> {
                val selectedUserList = selectedUserList
                // Toggles the user: if its id is already selected it is removed, otherwise it is
                // appended.
                this.selectedUserList = (
                    if (selectedUserList.any { it.id == command.user.id }) {
                        selectedUserList - command.user
                    } else {
                        selectedUserList + command.user
                    }
                ).toMutableList()
            }

            is ChatListAction.Back,
            is ChatListAction.Retry -> {
                // Retry always reloads at the current offset; Back reloads only when nothing has
                // been loaded yet.
                if (command is ChatListAction.Retry || userList.isEmpty()) {
                    loadUsers()
                }
            }

            is ChatListAction.SearchQueryChanged -> {
                pendingQuery = command.query

                // Only clearing the text while a search is active resets at once; any other text
                // waits in pendingQuery until ClearSearch applies it.
                if (command.query.isNullOrBlank()) {
                    if (!query.isNullOrBlank()) {
                        query = null

                        reset()
                    }
                }
            }

            is ChatListAction.ClearSearch -> {
                query = pendingQuery

                reset()
            }
        }
    }

    private fun loadMore() {
        // With a page size of 30, offsets go 0, 30, 60, and the Loading state makes Dismiss skip
        // repeat requests until the page arrives.
        offset += pageSize
        state = OnData(
            users = userList,
            loadMore = SimpleLoadingState.Loading,
            error = null,
            search = !query.isNullOrEmpty()
        )

        loadUsers()
    }
}
