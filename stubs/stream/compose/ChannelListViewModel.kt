/*
 * Stand-in for Stream Chat's Compose channel list view model and its factory
 * (io.getstream.chat.android.compose.viewmodel.channels, v6 names); see ChannelList.kt.
 */
package io.getstream.chat.android.compose.viewmodel.channels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.channels.list.SearchQuery
import io.getstream.result.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Filter and sort are fixed here, messaging channels holding the current user with the latest
 * last_message_at first, and the whole page is fetched again on each event the client delivers;
 * Stream's view model takes initialSort and initialFilters and applies events to its list.
 */
class ChannelListViewModel(
    private val chatClient: ChatClient,
    private val channelLimit: Int,
) : ViewModel() {

    private val _user = MutableStateFlow(chatClient.getCurrentUser())
    val user: StateFlow<User?> = _user

    private val _channels = MutableStateFlow<List<ItemState.ChannelItemState>>(emptyList())
    val channels: StateFlow<List<ItemState.ChannelItemState>> = _channels

    private var searchQuery: SearchQuery = SearchQuery.Empty
    private val subscription = chatClient.subscribe { queryChannels() }

    init {
        queryChannels()
    }

    fun setSearchQuery(searchQuery: SearchQuery) {
        this.searchQuery = searchQuery
        queryChannels()
    }

    private fun queryChannels() {
        val user = chatClient.getCurrentUser()
        _user.value = user
        if (user == null) return
        val mine = Filters.and(Filters.eq("type", "messaging"), Filters.`in`("members", listOf(user.id)))
        val filter = when (val query = searchQuery) {
            is SearchQuery.Channels -> Filters.and(mine, Filters.autocomplete("name", query.query))
            SearchQuery.Empty -> mine
        }
        val request = QueryChannelsRequest(filter, 0, channelLimit, QuerySortByField.descByName<Channel>("last_message_at"))
        chatClient.queryChannels(request).enqueue { result ->
            if (result is Result.Success) {
                _channels.value = result.value.map { ItemState.ChannelItemState(it) }
            }
        }
    }

    override fun onCleared() {
        subscription.dispose()
    }
}

class ChannelViewModelFactory(
    private val chatClient: ChatClient = ChatClient.instance(),
    private val channelLimit: Int = 30,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChannelListViewModel(chatClient, channelLimit) as T
}
