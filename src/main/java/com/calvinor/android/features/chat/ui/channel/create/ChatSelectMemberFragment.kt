/*
 * Shows a searchable, paged list of chat users that the user can multi-select, then either creates
 * a channel from the selection or returns it to the caller as an activity result. The fragment
 * sends every user input to a view model shared with its host activity as ChatListAction commands
 * and redraws from two LiveData streams: one for the list state and one for the current selection.
 * The list is a ConcatAdapter of a toggleable header, the user rows and a load-more footer. The
 * next button reads the view model's mode to choose between creating a channel and returning the
 * picked users.
 */
package com.calvinor.android.features.chat.ui.channel.create

import analytics3.TrackingScreenData
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.list.EnableAdapter
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChannelCreationMode
import chat.ChatChannel
import chat.ChatListAction
import chat.ChatUserSimple
import chat.ChatUser
import chat.ChatSelectUserScreenState as UsersState
import app.chatselect.ChatSelectUserViewModel
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.chat.widget.ChatUserListAdapter
import com.calvinor.android.features.chat.widget.ChatUserView
import com.calvinor.android.widget.NetworkStateAdapter as LoadMoreAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.ThemedSearchBar
import dagger.hilt.android.AndroidEntryPoint
import app.state2.UserScreen
import helpers.DimensionHelper
import javax.inject.Inject
import app.chat.user.UserParcelMappers.toParcelable
import app.chat.user.UserParcelMappers.toUserModel
import app.message.ErrorMessages
import app.feed2.ParseResult
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.store3.SimpleLoadingState

@AndroidEntryPoint
class ChatSelectMemberFragment : Hilt_ChatSelectMemberFragment() {

    @Inject
    lateinit var chatRemoteDataSource: UserScreen

    /**
     * Scoped to the host activity, so the selection and mode are shared with that activity and any
     * other fragment it hosts, and survive this fragment's view being recreated.
     */
    private val viewModel by activityViewModels<ChatSelectUserViewModel>()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var nextFabButton: ThemedFloatingActionButton
    private lateinit var searchBar: ThemedSearchBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var stateFulView: StatefulView
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    private lateinit var chatUserListAdapter: ChatUserListAdapter
    private lateinit var chatUserListHeaderAdapter: EnableAdapter

    /**
     * Tracking data that identifies this screen by its screen tag.
     */
    private val screenTracker: TrackingScreenData = TrackingScreenData(
        screenTag = "chat_select_member",
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(
        AppResourceIds.fragmentChatSelectMember,
        container,
        false,
    )

    /**
     * Views are looked up first because setupRecyclerView reads recyclerView and nextFabButton,
     * and the observers are registered last because renderState and updateFabVisibility use the
     * adapters that setupRecyclerView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBar = view.requireViewById<ThemedSearchBar>(ViewIds.searchBar)
        searchBar.listener = object : ThemedSearchBar.SearchListener {
            override fun onQueryChanged(query: String) {
                viewModel.handleCommand(ChatListAction.SearchQueryChanged(query))
            }

            override fun onSearchSubmitted() {
                viewModel.handleCommand(ChatListAction.ClearSearch)
            }
        }
        recyclerView = view.requireViewById<RecyclerView>(ViewIds.recyclerView)
        nextFabButton = view.requireViewById<ThemedFloatingActionButton>(ViewIds.nextFab)
        stateFulView = view.requireViewById<StatefulView>(ViewIds.statefulView)
        // The recycler view is handed over as the data view, which the stateful view then shows or
        // hides according to the state number passed to setState.
        stateFulView.setDataView(recyclerView)
        stateFulView.setErrorTitle(ResourceIds.errorTitle)
        stateFulView.setErrorActionText(ResourceIds.errorAction)
        stateFulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onEmptyActionClick(statefulView: StatefulView) {
                // empty action not used in this screen.
            }

            override fun onErrorActionClick(statefulView: StatefulView) {
                viewModel.handleCommand(ChatListAction.Back)
            }
        })
        stateFulView.setEmptyTitle(ResourceIds.emptyTitle)
        stateFulView.setEmptySubtitle(ResourceIds.emptySubtitle)
        stateFulView.setEmptyImageResource(DrawableIds.emptyImage)

        toolbar = view.requireViewById<CalviNorToolbar>(ViewIds.toolbar)
        toolbar.setTitle(ResourceIds.chatSelectMemberTitle)
        toolbar.setOnNavigationClickListener(::closeScreen)

        setupRecyclerView()
        viewModel.stateLiveDataView.observe(viewLifecycleOwner, ::renderState)
        viewModel.selectedUsersLiveDataView.observe(viewLifecycleOwner, ::updateFabVisibility)
    }

    /**
     * Maps each screen state to the stateful view; only OnData touches the adapters, so the list
     * keeps its last rows while loading, empty or error states are shown.
     */
    private fun renderState(state: UsersState) {
        when (state) {
            UsersState.Empty -> stateFulView.setState(4)
            UsersState.Loading -> stateFulView.setState(2)
            is UsersState.ErrorState -> {
                // The error subtitle is set before the state switch so the error view appears with
                // the resolved text.
                stateFulView.setErrorSubtitle(ErrorMessages.resolveText(state.error, requireContext()))
                stateFulView.setState(3)
            }

            is UsersState.OnData -> {
                stateFulView.setState(1)
                // The header is enabled only when there is at least one user and search is true;
                // for example, one user with search false gives a disabled header.
                val isHeaderEnable = !(state.users.isEmpty() || state.search.not())
                chatUserListHeaderAdapter.enable = isHeaderEnable
                chatUserListAdapter.submitUsers(
                    users = state.users,
                )
                // The footer mirrors the load-more state: Idle clears it, Loading shows progress,
                // and Error shows the resolved message for the retry row.
                when (state.loadMore) {
                    SimpleLoadingState.Idle -> {
                        loadMoreAdapter.networkState = ParseResult.Empty
                    }

                    SimpleLoadingState.Loading -> {
                        loadMoreAdapter.networkState = ParseResult.Loading
                    }

                    is SimpleLoadingState.Error -> {
                        loadMoreAdapter.networkState =
                            ParseResult.Error(
                                ErrorMessages.resolveText(
                                    state.loadMore.errorMessage,
                                    requireContext(),
                                ),
                            )
                    }
                }
            }
        }
    }

    /**
     * Pushes the selected ids to the adapter so rows redraw their checked state, and shows the
     * next button only while at least one user is selected.
     */
    private fun updateFabVisibility(selectedUsers: List<ChatUserSimple>) {
        chatUserListAdapter.setSelectedIds(
            userIds = selectedUsers.map { it.id },
        )

        if (selectedUsers.isEmpty()) {
            nextFabButton.hide()
        } else {
            nextFabButton.show()
        }
    }

    private fun setupRecyclerView() {
        // Selection mode makes a row click report onUserClick, which toggles the user through the
        // view model.
        chatUserListAdapter = ChatUserListAdapter(mode = ChatUserView.Mode.Selection)

        chatUserListHeaderAdapter = EnableAdapter()

        chatUserListAdapter.setListener(object : ChatUserView.Listener {

            override fun onUserClick(user: ChatUser) {
                viewModel.handleCommand(
                    ChatListAction.SelectUser(user.toUserModel()),
                )
            }

            // This screen treats a row action callback as impossible and throws
            // IllegalStateException if one arrives.
            override fun onUserAction(user: ChatUser): Nothing {
                error("Unexpected ${::onUserAction.name}")
            }
        })

        val layoutManager = LinearLayoutManager(recyclerView.context)

        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.handleCommand(
                    ChatListAction.Dismiss,
                )
            }
        })

        // Added before the adapter is attached; the decoration reads parent.adapter only when
        // offsets are computed.
        recyclerView.addItemDecoration(bottomSpacingDecoration)

        loadMoreAdapter = LoadMoreAdapter(
            layoutManager = requireNotNull(recyclerView.layoutManager),
        )

        loadMoreAdapter.retryListener = object : LoadMoreAdapter.OnRetryClickListener {
            override fun onRetryClick(view: View) {
                viewModel.handleCommand(
                    ChatListAction.Retry,
                )
            }
        }

        // Order matters: the header sits first, the user rows next and the load-more row last,
        // which is the position the bottom spacing decoration pads.
        recyclerView.adapter = ConcatAdapter(
            chatUserListHeaderAdapter,
            chatUserListAdapter,
            loadMoreAdapter,
        )

        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL),
        )

        nextFabButton.setOnClickListener(::onNextClicked)
    }

    /**
     * The mode stored in the view model decides the outcome, so the same selection either becomes
     * a channel or is handed back to the caller.
     */
    private fun onNextClicked(view: View) {

        chatRemoteDataSource.getUser()

        when (viewModel.getMode()) {
            ChannelCreationMode.CREATE_CHANNEL -> createChannel()
            ChannelCreationMode.PICK -> returnSelectedUsers()
        }
    }

    private fun createChannel() {
        // With one member the view model creates the channel and passes it to the callback, which
        // opens the conversation; with more, the settings screen receives the selection plus the
        // model from getChatInfo(), so three selected users send four.
        if (viewModel.getSelectedCount() == 1) {
            // a single selected member opens the conversation directly
            viewModel.handleCommand(
                ChatListAction.CreateChannel(null) { channel ->
                    openConversation(channel)
                },
            )
        } else {
            // several members continue to the group settings screen
            val intent = ChatChannelGroupSettingsActivity.createForUsers(
                context = requireContext(),
                users = viewModel.getSelectedUsers().plus(viewModel.getChatInfo().toUserModel()),
            )
            // The host activity finishes right after starting the next screen so that going back
            // from it skips this picker.
            startActivity(intent)
            activity?.finish()
        }
    }

    private fun openConversation(channel: ChatChannel) {
        val intent = ConversationActivity.createIntent(requireContext(), channel)
        startActivity(intent)
        activity?.finish()
    }

    /**
     * Sends the selection back to the activity that launched this screen as parcelable users under
     * a fixed extra key, with RESULT_OK, then closes the screen.
     */
    private fun returnSelectedUsers() {
        val parcelableSelection = viewModel.getSelectedUsers().map { user ->
            user.toParcelable()
        }
        val intent = Intent().apply {
            putParcelableArrayListExtra("com.calvinor.android.extra.Users", ArrayList(parcelableSelection))
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Navigation click closes the host activity without setting a result.
     */
    private fun closeScreen(view: View) {
        activity?.finish()
    }

    /**
     * Created when the fragment is constructed but only invoked once the view exists, so
     * nextFabButton is already assigned when offsets are computed.
     */
    private val bottomSpacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = requireNotNull(parent.adapter)
            val fabParams = nextFabButton.layoutParams as ViewGroup.MarginLayoutParams
            // Reserves the button's 56 dp height plus its vertical margins; at density 2 with 16
            // px margins each, that is 112 + 16 + 16 = 144 px.
            val fabSpacing = DimensionHelper.dpToPx(resources, 56) + fabParams.bottomMargin + fabParams.topMargin
            // Pads only the last ConcatAdapter position, and only when there is more than one
            // item, so that the final row can scroll above the floating button.
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1 && adapter.itemCount > 1) {
                // bottom offset of the FAB's height and margins below the last item.
                outRect.bottom = fabSpacing
            }
        }
    }

    companion object {

        /**
         * Takes no arguments; the screen gets its mode and selection from the activity-scoped view
         * model, not from fragment arguments.
         */
        fun newInstance(): ChatSelectMemberFragment = ChatSelectMemberFragment()
    }
}
