/*
 * Runs a paged channel search and exposes its progress as screen state. handleAction turns each
 * action into state changes and, depending on guards, a call to loadPage. loadPage fetches the
 * page at the current offset from the remote source, and its callbacks update the shared channel
 * list, hasMore flag and state. Every assignment to _state goes through an observable delegate
 * that posts changed values to observers of state. Analytics events are sent before each fetch and
 * after each item result, all tagged with one search id per view model instance.
 */
package com.calvinor.android.features.chat.ui.channel.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state2.UserScreen
import chat.ChatChannel
import app.state2.ListObserver
import app.util3.ErrorMessage
import java.util.UUID
import kotlin.properties.Delegates
import app.store3.SimpleLoadingState
import analytics3.AnalyticsEvent2.ChatSearchConversation
import analytics3.AnalyticsListener

class SearchChannelViewModel(
    private val chatRemoteDataSource: UserScreen,
    private val trackingManager: AnalyticsListener
) : ViewModel() {

    /**
     * Accumulates every page received since the last Reset; each new page is appended to it.
     */
    private var channels = emptyList<ChatChannel>()
    /**
     * Index of the first item to request, set to the number of channels already held before a
     * further page, so with 25 held the next request starts at 25.
     */
    private var offset = 0
    /**
     * True only when the last response held exactly pageSize items, and it gates both Refresh and
     * LoadMore.
     */
    private var hasMore = false

    private var query: String? = null
    /**
     * Generated once per instance so every analytics event from this screen shares one id.
     */
    private val searchId: String = UUID.randomUUID().toString()
    private val pageSize = 25
    private val limit = 100

    private val liveData = MutableLiveData<SearchChannelScreenState>()
    val state: LiveData<SearchChannelScreenState> = liveData

    // Publishes only actual state changes to observers.
    private var _state: SearchChannelScreenState by Delegates.observable(initialValue = SearchChannelScreenState.Initial) { _, old, new ->
        if (old != new) {
            liveData.postValue(new)
        }
    }

    fun handleAction(command: SearchChannelAction) {
        when (command) {
            is SearchChannelAction.Start -> {
                // Guarded so a repeated Start after data has loaded or a load has begun does not
                // fetch again.
                if (channels.isEmpty() && _state is SearchChannelScreenState.Initial) {
                    _state = SearchChannelScreenState.Loading
                    loadPage()
                }
            }
            is SearchChannelAction.Retry -> {
                // Reloads from the current offset and keeps the channels already held.
                _state = SearchChannelScreenState.Loading
                loadPage()
            }
            is SearchChannelAction.Refresh -> {
                // Skipped when the last page was short or a page load is already in progress, so
                // at most one extra-page request runs at a time from here.
                if (hasMore && (_state as? SearchChannelScreenState.OnData)?.loadMore !is SimpleLoadingState.Loading) {
                    offset = channels.size
                    _state =
                        SearchChannelScreenState.OnData(
                            channels,
                            SimpleLoadingState.Loading
                        )
                    loadPage()
                }
            }
            is SearchChannelAction.LoadMore -> {
                if (hasMore && (_state as? SearchChannelScreenState.OnData)?.loadMore !is SimpleLoadingState.Loading) {
                    offset = channels.size
                    _state =
                        SearchChannelScreenState.OnData(
                            channels,
                            SimpleLoadingState.Loading
                        )
                    loadPage()
                }
            }
            is SearchChannelAction.OnSearchQueryChanged -> {
                // Only stores the query; it is sent with the next load, such as one started by
                // Reset.
                query = command.newQuery
            }
            is SearchChannelAction.Reset -> {
                // Clears the list and offset so the next fetch starts over from the first item
                // with the current query.
                _state = SearchChannelScreenState.Loading
                channels = emptyList()
                offset = 0
                loadPage()
            }
        }

    }

    private fun loadPage() {
        val currentQuery = query
        trackSearch()

        chatRemoteDataSource.fetchPage(
            currentQuery,
            offset,
            pageSize,
            limit,
            object : ListObserver {
                // A failure during a load-more request is attached to the footer state and keeps
                // the list; any other failure shows the held list with an Idle footer and the
                // error.
                override fun onResult(error: ErrorMessage) {
                    (_state as? SearchChannelScreenState.OnData)?.let { onData ->
                        if (onData.loadMore is SimpleLoadingState.Loading) {
                            _state = SearchChannelScreenState.OnData(
                                channels,
                                SimpleLoadingState.Error(error)
                            )
                            return
                        }
                    }
                    _state =
                        SearchChannelScreenState.OnData(
                            channels,
                            SimpleLoadingState.Idle,
                            error
                        )
                }

                override fun onItems(chatChannel: List<ChatChannel>) {
                    hasMore = false
                    if (chatChannel.isNotEmpty()) {
                        // A full page of 25 items means more may exist; 10 items mean the end was
                        // reached.
                        hasMore = chatChannel.size == pageSize
                        channels += chatChannel
                        _state =
                            SearchChannelScreenState.OnData(
                                channels,
                                SimpleLoadingState.Idle
                            )
                    } else if (channels.isEmpty() && chatChannel.isEmpty()) {
                        // An empty response with nothing held means the search found nothing,
                        // while an empty later page just keeps the existing list.
                        _state =
                            SearchChannelScreenState.NoResults
                    } else {
                        _state =
                            SearchChannelScreenState.OnData(
                                channels,
                                SimpleLoadingState.Idle
                            )
                    }
                    // Sent after the state update so the event reports the new result count.
                    trackSearch()
                }
            }
        )
    }

    // Reports the current search status and result count for the screen.
    private fun trackSearch() {
        val status: String
        val resultsCount: String?
        when {
            // Status is results with the held count, results with zero, or query while loading,
            // and list in every other case, including any state with an empty or null query.
            _state is SearchChannelScreenState.OnData && !query.isNullOrEmpty() -> {
                status = "results"
                resultsCount = (_state as SearchChannelScreenState.OnData).channels.size.toString()
            }
            _state is SearchChannelScreenState.NoResults && !query.isNullOrEmpty() -> {
                status = "results"
                resultsCount = "0"
            }
            _state is SearchChannelScreenState.Loading && !query.isNullOrEmpty() -> {
                status = "query"
                resultsCount = null
            }
            else -> {
                status = "list"
                resultsCount = null
            }
        }
        trackingManager.onScreen(
            ChatSearchConversation(
                searchId,
                status,
                query,
                resultsCount
            )
        )
    }

}
