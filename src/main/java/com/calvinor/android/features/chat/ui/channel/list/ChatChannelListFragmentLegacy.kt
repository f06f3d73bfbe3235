/*
 * Runs the chat channel list screen: a stateful container with data, empty and error content, a
 * swipe-to-refresh channel list with a load-more footer, a search entry and a new-channel button.
 * The activity-scoped view model supplies two LiveData streams, the connection state and the
 * channel UI state. Each is cached in a field, and both feed the same two redraw methods, so the
 * screen is drawn from the latest pair of values. Clicks, scrolling, refresh and foreground
 * changes become ChannelListEvent commands to the view model. Load commands that arrive while no
 * view exists are queued and replayed once the view is built.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.compose.AndroidFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import chat.ChannelCreationMode
import chat.ChatChannel
import chat.ChatUser
import chat.ChatConnectionState as ConnectionState
import chat.ChatConnectionStatus as ConnectionStatus
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity
import com.calvinor.android.widget.NetworkStateAdapter as LoadMoreAdapter
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.state2.UserScreen as ChatRemoteDataSource
import app.message.ErrorMessages
import app.helpers.DateTimeFormatProvider
import coil.ImageLoader
import javax.inject.Inject
import ui.list.ChannelListAdapter
import app.feed2.ParseResult
import navigation.ChatNavigator
import app.store3.SimpleLoadingState
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener as TrackingManager
import analytics3.TrackingScreenData as TrackData

@AndroidEntryPoint
class ChatChannelListFragmentLegacy : Hilt_ChatChannelListFragmentLegacy() {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var chatNavigator: ChatNavigator

    @Inject
    lateinit var chatRemoteDataSource: ChatRemoteDataSource

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    private val chatTracker = TrackData("chat")

    /**
     * These view and adapter fields are assigned in onViewCreated and setupRecyclerView, and
     * reading one before that throws.
     */
    private lateinit var channelListAdapter: ChannelListAdapter
    private lateinit var fullDataContainer: View
    private lateinit var statefulview: StatefulView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var newChannelButton: FloatingActionButton
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    /**
     * Latest value from getEvents, or null until the first emission. While it is null, a
     * Disconnected connection still picks a view state in updateStateView.
     */
    private var channelState: ChannelListUiState? = null
    /**
     * Latest value from getConnectionState. It decides the new-channel button's visibility, and a
     * connection failure takes precedence over any channel state.
     */
    private var listState: ConnectionState? = null
    /**
     * True from the end of view setup until onDestroyView. It decides whether setInForeground
     * sends LoadEvent at once or queues it.
     */
    private var isViewReady: Boolean = false

    /**
     * Commands queued while the view is not ready. They are replayed in insertion order and then
     * cleared, so each is sent once.
     */
    private val pendingActions: MutableList<ChannelListEvent> = mutableListOf()

    /**
     * Scoped to the activity, so this state outlives the fragment's view and is seen again when
     * the view is recreated.
     */
    private val viewModel: ChatChannelListViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat_channel_list, container, false)
    }

    override fun onDestroyView() {
        // Cleared before teardown so that foreground changes arriving without a view are queued.
        isViewReady = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.applyInsetPadding(
            bottom = true,
        )

        fullDataContainer = view.requireViewById(R.id.full_data_container)
        swipeRefreshLayout = view.requireViewById(R.id.chat_swipe_refresh_layout)
        recyclerView = view.requireViewById(R.id.chat_recycler_view)
        newChannelButton = view.requireViewById(R.id.chat_new_channel_button)

        newChannelButton.setOnClickListener(::onNewChannelClick)

        // The data container is what the stateful view shows when it is in its data state.
        statefulview = view.requireViewById<StatefulView>(R.id.stateful_view).apply {
            dataView = fullDataContainer
            setEmptyImageResource(R.drawable.ic_chat)
            setEmptyTitle(R.string.chat_no_channel)
            setEmptySubtitle(R.string.chat_no_channel_create)
            setErrorActionText(R.string.action_dismiss)

            setOnActionClickListener(object : StatefulView.OnActionClickListener {
                override fun onEmptyActionClick(view: StatefulView) {
                    // No action.
                }

                override fun onErrorActionClick(view: StatefulView) {
                    // This checks in the same order as updateStateView. A failed connection sends
                    // SelectEvent, and otherwise a channel error is dismissed. In any other state
                    // the click does nothing.
                    if ((viewModel.getConnectionState().value as ConnectionState?)?.state is ConnectionStatus.ConnectionFailed) {
                        viewModel.onCommand(ChannelListEvent.SelectEvent)
                    } else if (viewModel.getEvents().value is ChannelListUiState.Error) {
                        viewModel.onCommand(ChannelListEvent.DismissEvent)
                    }
                }
            })
        }

        swipeRefreshLayout.setOnRefreshListener(::onRefresh)

        view.requireViewById<View>(R.id.chat_search)
            .requireViewById<View>(R.id.query).setOnClickListener(::onSearchClick)

        // LiveData delivers to viewLifecycleOwner only once the view lifecycle is started, after
        // this method returns. So the adapters created later in this method exist by the first
        // callback.
        viewModel.getConnectionState().observe(viewLifecycleOwner) { state ->
            listState = state
            updateStateView()
            updateNewChannelButton()
        }

        // Replay the actions queued before the view was ready
        isViewReady = true
        // Replayed after isViewReady is set, so no command is queued again during the replay.
        pendingActions.forEach { viewModel.onCommand(it) }
        pendingActions.clear()

        setupRecyclerView()

        viewModel.getEvents().observe(viewLifecycleOwner) { state ->
            channelState = state
            updateStateView()
            updateNewChannelButton()
        }

        chatRemoteDataSource.getLiveData().observe(viewLifecycleOwner, Observer { user ->
            applyUser(user = user)
        })

        // Sent on every view creation, including recreation after onDestroyView.
        viewModel.onCommand(ChannelListEvent.LoadEvent)
    }

    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)

        if (inForeground) {
            // The screen event depends on the last cached channel state. With null or any other
            // state, no screen event is sent.
            when (channelState) {
                is ChannelListUiState.Loading -> {
                    if (isHelperEnabled) {
                        trackingManager.onScreen(AnalyticsEvent2.ChatChannelListEmpty)
                    }
                }
                is ChannelListUiState.OnData -> {
                    if (isHelperEnabled) {
                        trackingManager.onScreen(AnalyticsEvent2.ChatChannelList)
                    }
                }
                else -> {}
            }
            if (isViewReady) {
                viewModel.onCommand(ChannelListEvent.LoadEvent)
            } else {
                pendingActions += ChannelListEvent.LoadEvent
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets the injected date formatting and image loader. Its user is filled in
        // later by applyUser.
        channelListAdapter = ChannelListAdapter(requireContext(), dateTimeFormatProvider, imageLoader)
        layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // requireNotNull cannot fail here, because the layout manager was assigned just above.
        loadMoreAdapter = LoadMoreAdapter(requireNotNull(recyclerView.layoutManager)).apply {
            retryListener = object : LoadMoreAdapter.OnRetryClickListener {
                override fun onRetryClick(view: View) {
                    viewModel.onCommand(ChannelListEvent.RetryEvent)
                }
            }
        }

        // Channel rows come first and the footer follows, so positions 0 to itemCount minus 1 of
        // the channel adapter are channels.
        recyclerView.adapter = ConcatAdapter(channelListAdapter, loadMoreAdapter)

        channelListAdapter.setOnChannelClickListener(object : ChannelListAdapter.OnChannelClickListener {
            override fun onChannelClick(channel: ChatChannel?) {
                // A null channel is ignored, and no conversation is opened.
                channel?.let { startActivity(ConversationActivity.createIntent(requireContext(), it)) }
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // This fires on every scroll state change, including settling to idle. With 20
                // channels, a last visible position of 19 sends RefreshEvent. With zero channels
                // the target is -1, which is also what the layout manager reports when nothing is
                // visible.
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                if (lastVisiblePosition == channelListAdapter.itemCount - 1) {
                    viewModel.onCommand(ChannelListEvent.RefreshEvent)
                }
            }
        })
    }

    private fun onNewChannelClick(view: View) {
        // The tracked event depends on whether the cached channel state is Loading.
        if (channelState is ChannelListUiState.Loading) {
            trackingManager.onScreen(AnalyticsEvent2.ChatChannelListEmptyNewConversation)
        } else {
            trackingManager.onScreen(AnalyticsEvent2.ChatChannelListNewConversation)
        }

        startActivity(
            ChatSelectMemberActivity.createIntent(
                context = requireContext(),
                mode = ChannelCreationMode.CREATE_CHANNEL,
            ),
        )
    }

    private fun onRefresh() {
        // The spinner started by the swipe is cleared in updateStateView once a Loading or OnData
        // state arrives.
        viewModel.onCommand(ChannelListEvent.LoadMoreEvent)
    }

    private fun onSearchClick(view: View) {
        startActivity(SearchChannelActivity.createIntent(requireContext()))
    }

    private fun updateNewChannelButton() {
        // Any status other than Connected, including a not-yet-received state, hides the button.
        if (listState?.state is ConnectionStatus.Connected) {
            newChannelButton.show()
        } else {
            newChannelButton.hide()
        }
    }

    private fun updateStateView() {
        val connectionState = listState?.state
        // A local copy of the mutable field lets the branches below smart-cast it, for example to
        // read channels and loadMore.
        val channelState = channelState
        // Branches are checked in order, and the first match wins. If none matches, for example
        // while connected with no channel state yet, the stateful view keeps its previous state.
        when {
            connectionState is ConnectionStatus.ConnectionFailed -> {
                statefulview.state = 3
                // The error text is resolved from the connection error with the current context.
                statefulview.setErrorTitle(ErrorMessages.resolveText(connectionState.error, requireContext()))
            }
            channelState == null && connectionState is ConnectionStatus.Disconnected -> {
                statefulview.state = 4
            }
            channelState is ChannelListUiState.Error -> {
                statefulview.state = 3
                statefulview.setErrorTitle(ErrorMessages.resolveText(channelState.error, requireContext()))
            }
            channelState is ChannelListUiState.Idle -> {
                statefulview.state = 4
            }
            channelState is ChannelListUiState.Loading -> {
                statefulview.state = 2
                swipeRefreshLayout.isRefreshing = false
                if (isHelperEnabled) {
                    trackingManager.onScreen(AnalyticsEvent2.ChatChannelListEmpty)
                }
            }
            channelState is ChannelListUiState.OnData -> {
                statefulview.state = 1
                swipeRefreshLayout.isRefreshing = false
                if (isHelperEnabled) {
                    trackingManager.onScreen(AnalyticsEvent2.ChatChannelList)
                }
                channelListAdapter.setChannels(channelState.channels)
                // Maps the paging status to the footer: Idle gives Empty, Loading gives Loading,
                // and Error gives Error carrying the resolved message text.
                loadMoreAdapter.networkState =
                    when (channelState.loadMore) {
                        is SimpleLoadingState.Idle -> ParseResult.Empty
                        is SimpleLoadingState.Loading -> ParseResult.Loading
                        is SimpleLoadingState.Error -> ParseResult.Error(
                            ErrorMessages.resolveText(channelState.loadMore.errorMessage, requireContext()),
                        )
                    }
            }
        }
    }

    private fun applyUser(user: ChatUser?) {
        // The adapter receives every emission from the injected data source, including null.
        channelListAdapter.user = user
    }

    companion object {
        /**
         * Lets Compose code host this fragment through AndroidFragment.
         */
        @Composable
        fun Composable() {
            AndroidFragment<ChatChannelListFragmentLegacy>()
        }
    }
}
