/*
 * Drives a chat channel search screen: a keyword field, a clear button, a create-channel button
 * and a paged result list are wired to a view model that is shared with the host activity. Edits
 * send the trimmed query as an action. Enter or the search IME action sends Reset and hides the
 * keyboard. Scrolling to the last channel row sends Refresh, and retry taps send LoadMore or
 * Retry. Emitted states switch the stateful container and feed the header, channel and footer
 * adapters, which are joined in one ConcatAdapter. The text watcher lives from onViewStateRestored
 * to onDestroyView, and a flag opens the keyboard only on the first start of each view.
 */
package com.calvinor.android.features.chat.ui.channel.search

import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appresources.R
import ui.list.ChannelListAdapter
import ui.list.TitleAdapter
import app.state2.UserScreen as ChatRemoteDataSource
import chat.ChannelCreationMode
import chat.ChatChannel
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.widget.NetworkStateAdapter as LoadMoreAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.message.resolveText
import app.helpers.DateTimeFormatProvider
import app.helpers.KeyboardUtils
import coil.ImageLoader
import javax.inject.Inject
import app.store3.SimpleLoadingState
import app.feed2.ParseResult
import textwatcher.SimpleTextWatcher

@AndroidEntryPoint
class SearchChannelFragment : Hilt_SearchChannelFragment() {

    /**
     * Handed to ChannelListAdapter in setupRecyclerView, together with the image loader below.
     */
    @Inject lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject lateinit var imageLoader: ImageLoader

    /**
     * Its live data supplies the user that is set on the channel list adapter.
     */
    @Inject lateinit var chatRemoteDataSource: ChatRemoteDataSource

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var keywordsFieldView: EditText
    private lateinit var clearSearchView: View
    private lateinit var statefulview: StatefulNestedScrollView
    private lateinit var recyclerView: RecyclerView

    private lateinit var channelListAdapter: ChannelListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadMoreAdapter: LoadMoreAdapter

    private lateinit var channelListHeaderAdapter: TitleAdapter

    private lateinit var createChannelFab: ThemedFloatingActionButton

    /**
     * Set through setListener and may be null.
     */
    private var listener: SearchChannelListener? = null

    /**
     * Set once onStart has focused the field, so a stop and start on the same view does not reopen
     * the keyboard; onDestroyView clears it so a recreated view gets focus again.
     */
    private var keywordsFocusRequested = false

    companion object {

        fun create() = SearchChannelFragment()
    }

    /**
     * activityViewModels shares one instance with the host activity, so search state outlives this
     * fragment's view.
     */
    private val viewModel: SearchChannelViewModel by activityViewModels()

    private val trackingScreenData = TrackingScreenData("search_channel_fragment")

    /**
     * Returning true consumes the search IME action; any other action returns false so the field's
     * default handling still runs.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                submitSearch()
                return@OnEditorActionListener true
            }
            else -> return@OnEditorActionListener false
        }
    }

    /**
     * Only the ACTION_DOWN of Enter submits, so one key press does not submit on both down and up;
     * every other event returns false.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    submitSearch()
                    return@OnKeyListener true
                }
            }
        }
        false
    }

    /**
     * Fires on every edit, including the setText("") from the clear button, so clearing the field
     * sends an empty query.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // trim() returns a new sequence, and that trimmed text is what gets dispatched.
            val query = s.trim()
            viewModel.handleAction(SearchChannelAction.OnSearchQueryChanged(query.toString()))
        }
    }

    fun setListener(listener: SearchChannelListener?) {
        this.listener = listener
    }

    /**
     * Sends Reset rather than the text, because the query has already reached the view model
     * through the text watcher.
     */
    private fun submitSearch() {
        viewModel.handleAction(SearchChannelAction.Reset)
        KeyboardUtils.hideKeyboard(requireContext(), keywordsFieldView)
    }

    /**
     * Uses whichever view in the activity holds focus; if none does, nothing happens.
     */
    private fun hideKeyboard() {
        requireActivity().currentFocus?.let { KeyboardUtils.hideKeyboard(requireContext(), it) }
    }

    private fun setupRecyclerView() {
        channelListHeaderAdapter = TitleAdapter()
        channelListAdapter = ChannelListAdapter(requireContext(), dateTimeFormatProvider, imageLoader)
        layoutManager = LinearLayoutManager(requireContext())

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // requireNotNull throws when there is no layout manager, so this must come after the
        // layout manager is assigned above.
        loadMoreAdapter = LoadMoreAdapter(requireNotNull(recyclerView.layoutManager))
        loadMoreAdapter.retryListener =
            object : LoadMoreAdapter.OnRetryClickListener {
                override fun onRetryClick(view: View) {
                    viewModel.handleAction(SearchChannelAction.LoadMore)
                }
            }

        // The order fixes the layout: the title row first, then the channels, then the load-more
        // footer.
        recyclerView.adapter = ConcatAdapter(channelListHeaderAdapter, channelListAdapter, loadMoreAdapter)

        channelListAdapter.setOnChannelClickListener(
            object : ChannelListAdapter.OnChannelClickListener {
                // Opens the conversation only for a non-null channel, but finishes the activity in
                // either case.
                override fun onChannelClick(channel: ChatChannel?) {
                    channel?.let {
                        startActivity(ConversationActivity.createIntent(requireContext(), it))
                    }
                    activity?.finish()
                }
            }
        )

        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Runs on every scroll-state change; with 10 channels, Refresh is sent when
                    // the last visible position is 9.
                    val visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (visibleItemPosition == channelListAdapter.itemCount - 1) {
                        viewModel.handleAction(SearchChannelAction.Refresh)
                    }
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds bottom padding equal to the window inset.
        view.applyInsetPadding(bottom = true)

        toolbar = view.requireViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener {
            activity?.finish()
        }

        createChannelFab = view.requireViewById(R.id.fab)
        createChannelFab.setOnClickListener {
            // Closes the search activity and opens member selection in CREATE_CHANNEL mode.
            activity?.finish()
            startActivity(ChatSelectMemberActivity.createIntent(requireContext(), ChannelCreationMode.CREATE_CHANNEL))
        }

        keywordsFieldView = view.requireViewById(R.id.keywordsField)
        keywordsFieldView.setOnEditorActionListener(editorActionListener)
        keywordsFieldView.setOnKeyListener(keyListener)

        clearSearchView = view.requireViewById(R.id.clearSearch)
        clearSearchView.setOnClickListener {
            // Goes through the text watcher, which sends an empty query.
            keywordsFieldView.setText("")
        }

        recyclerView = view.requireViewById(R.id.recyclerView)

        statefulview = view.requireViewById(R.id.statefulView)
        // The container shows or hides this list depending on the state it is given.
        statefulview.setDataView(recyclerView)
        statefulview.setEmptyImageResource(R.drawable.list_empty_content_default)
        statefulview.setEmptyTitle(R.string.chat_search_channel_empty_title)
        statefulview.setEmptySubtitle(R.string.chat_search_channel_empty_subtitle)
        statefulview.setErrorActionText(R.string.error_action)
        statefulview.setOnActionClickListener(
            object : StatefulNestedScrollView.OnActionClickListener {
                override fun onErrorActionClick(view: StatefulNestedScrollView?) {
                    // A tap on the error action asks the view model to retry; the empty action
                    // does nothing.
                    viewModel.handleAction(SearchChannelAction.Retry)
                }

                override fun onEmptyActionClick(view: StatefulNestedScrollView?) {}
            }
        )

        // Must follow the lookup of recyclerView, which setupRecyclerView configures.
        setupRecyclerView()

        viewModel.state.observe(
            viewLifecycleOwner,
            { state ->
                when (state) {
                    // Loading and Initial share one container state.
                    SearchChannelScreenState.Loading, SearchChannelScreenState.Initial -> {
                        statefulview.setState(4)
                    }
                    SearchChannelScreenState.NoResults -> {
                        statefulview.setState(2)
                    }
                    is SearchChannelScreenState.OnData -> {
                        // The header is shown only when there is at least one result.
                        channelListHeaderAdapter.enable = state.channels.isNotEmpty()
                        channelListHeaderAdapter.title = requireContext().getString(R.string.chat_search_channel_partial_title)

                        channelListAdapter.items = state.channels
                        // The container enters the data state even when the list is empty; only
                        // the header is hidden then.
                        statefulview.setState(1)

                        // The loading state maps to the load-more footer: Idle shows no row, an
                        // in-flight load the footer's loading row.
                        when (state.loadMore) {
                            is SimpleLoadingState.Idle -> {
                                loadMoreAdapter.networkState = ParseResult.Empty
                            }
                            is SimpleLoadingState.Loading -> {
                                loadMoreAdapter.networkState = ParseResult.Loading
                            }
                            is SimpleLoadingState.Error -> {
                                val errorMessage = state.loadMore.errorMessage.resolveText(requireContext())
                                loadMoreAdapter.networkState = ParseResult.Error(errorMessage)
                            }
                        }
                    }
                }
            }
        )

        chatRemoteDataSource.getLiveData().observe(
            viewLifecycleOwner,
            {
                // The session user, as the channel list hands it to its rows.
                channelListAdapter.user = it
            }
        )

        // Sent on each view creation, after both observers are registered.
        viewModel.handleAction(SearchChannelAction.Start)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Attached here rather than in onViewCreated, because the field's saved text has already
        // been restored by now, so the restore does not send the query again.
        keywordsFieldView.addTextChangedListener(textWatcher)
    }

    override fun onStart() {
        super.onStart()

        // Focus and the keyboard are requested only on the first start after the view is created.
        if (keywordsFocusRequested.not()) {
            focusKeywordsField()
            keywordsFocusRequested = true
        }
    }

    private fun focusKeywordsField() {
        // Focus is requested before the keyboard is shown for the same field.
        keywordsFieldView.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), keywordsFieldView)
    }

    override fun onDestroyView() {
        // Pairs with the add in onViewStateRestored, so a recreated view never ends up with two
        // watchers on the field.
        keywordsFieldView.removeTextChangedListener(textWatcher)
        keywordsFocusRequested = false
        // Hides the keyboard while the field still exists, before the view is torn down.
        hideKeyboard()
        super.onDestroyView()
    }

    /**
     * The type of the listener held through setListener; it declares no members.
     */
    interface SearchChannelListener
}
