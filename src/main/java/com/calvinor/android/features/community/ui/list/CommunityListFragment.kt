/*
 * Shows a searchable, tab-filtered list of communities whose tabs, toolbar title and share action
 * depend on the display mode passed in the fragment's arguments. Taps, follow changes, search
 * input, tab switches, pull-to-refresh, retries and load-more requests become CommunityListEvent
 * commands sent to the activity-scoped CommunityViewModel. The model answers through an observed
 * CommunityListScreenState. updateState drops equal states, and render passes the new state to
 * helpers that each keep their last applied value and skip parts that have not changed. onCreate
 * must set mode before onViewCreated reads it.
 */
package com.calvinor.android.features.community.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.community.Community
import app.community.FollowState
import app.community.select.UiCommunity
import app.community.events.CommunityListEvent
import app.community.events.ContentQuery
import app.community.events.PostPermission
import app.community.events.TaskOutcome
import app.community4.CommunitiesState
import app.community4.CommunityListScreenState
import app.community4.CommunityListViewState
import app.di3.R
import app.feed2.ParseResult
import app.helpers.LanguageProvider
import app.message.ErrorMessages
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.calvinor.android.features.community.ui.follow.CommunityFollowOptionsBottomSheetFragment
import com.calvinor.android.features.community.widget.CommunityAdapter
import com.calvinor.android.features.community.widget.CommunityView
import com.calvinor.android.features.community.widget.FollowButton
import com.calvinor.android.widget.NetworkStateAdapter as LoadMoreAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedSearchBar
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.widget.setVisibleOrGone
import community.CommunityViewModel
import javax.inject.Inject
import coil.ImageLoader
import widget.asyncdiff.AsyncListDiffer

class CommunityListFragment : Hilt_CommunityListFragment() {
    companion object {

        /**
         * Build instances through this. onCreate reads the mode back from "arg:mode" with
         * requireNotNull, so a fragment created without these arguments throws there. Because
         * fragment arguments survive re-creation, the mode is restored with them.
         */
        fun newInstance(mode: CommunityListDisplayMode) = CommunityListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg:mode", mode)
            }
        }
    }

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    private lateinit var container: View
    private lateinit var blockInteractionView: View
    private lateinit var overlayView: View
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var shareMenuItem: MenuItem
    private lateinit var shareButton: View
    private lateinit var searchBar: ThemedSearchBar
    private lateinit var statefulView: StatefulView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tabLayoutContainer: ConstraintLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var listTabs: List<CommunityListFilter>
    private lateinit var recyclerView: RecyclerView

    private lateinit var communitiesAdapter: CommunityAdapter
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    private lateinit var diffUtils: AsyncListDiffer<UiCommunity>

    /**
     * communities, loadState, contentState and searchType hold the last values applied to the
     * views. Each starts null, so the first render always applies them, and an equal later value
     * is skipped.
     */
    private var communities: List<UiCommunity>? = null
    private var loadState: SimpleLoadingState? = null
    /**
     * The last error shown in a snackbar. showErrorSnackbar compares against it and nothing here
     * resets it, so an equal error arriving again later makes no new snackbar.
     */
    private var lastError: ErrorMessage? = null
    private val viewModel: CommunityViewModel by activityViewModels()
    private var contentState: CommunitiesState? = null
    private var searchType: ContentQuery? = null

    private val screenTracker = TrackingScreenData("community_list")

    /**
     * The last rendered screen state. Listeners read isBlockInteraction from it to ignore input
     * while blocked, and a null value (before the first state arrives) counts as not blocked.
     */
    private var viewState: CommunityListScreenState? = null

    /**
     * Set once in onCreate from the arguments. Being lateinit, reading it before onCreate throws.
     */
    lateinit var mode: PostPermission

    private val communityListener = object : CommunityView.Listener {
        override fun onCommunityClick(community: Community) {
            viewModel.sendCommand(CommunityListEvent.OnCommunityTapped(community.id))
        }

        override fun onUnfollowClick(community: Community, followButton: FollowButton) {
            val listener = createFollowHandler(community)
            // The sheet gets true only when the community's permissions equal
            // FOLLOWED_WITH_NOTIFICATIONS. The option chosen there goes to a
            // FollowOptionItemListener built with this community and this fragment.
            CommunityFollowOptionsBottomSheetFragment
                .newInstance(community.permissions == FollowState.FOLLOWED_WITH_NOTIFICATIONS)
                .apply {
                    setListener(listener)
                }.show(parentFragmentManager, "frag:followOptionDialog")
        }

        override fun onFollowClick(community: Community, followButton: FollowButton) {
            // A community with null permissions sends no follow command.
            community.permissions?.let {
                // The current state is sent as the previous one next to the target FOLLOWED, so
                // the model gets the whole transition rather than only the target.
                viewModel.sendCommand(
                    CommunityListEvent.UpdateFollowState(
                        community.id, it, FollowState.FOLLOWED
                    )
                )
            }
        }
    }

    fun onDismissRequested() {
        viewModel.sendCommand(CommunityListEvent.Dismiss)
    }

    /** The scroll listener's request for the next page (the load-more middlewares' Pause). */
    internal fun onLoadMoreRequested() {
        viewModel.sendCommand(CommunityListEvent.Pause)
    }

    /** A follow state chosen on a community's options sheet. */
    internal fun onFollowStateRequested(communityId: String, previousFollowState: FollowState, newFollowState: FollowState) {
        // Forwards both states unchanged, so the caller must pass the community's current state as
        // previousFollowState.
        viewModel.sendCommand(CommunityListEvent.UpdateFollowState(communityId, previousFollowState, newFollowState))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = requireNotNull(arguments?.getParcelable<CommunityListDisplayMode>("arg:mode"))
        // The private mode(...) below turns the parcelled display mode into the PostPermission
        // that the rest of the fragment switches on.
        this.mode = this.mode(mode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_community_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyInsetPadding(bottom = true)
        container = view.requireViewById<View>(R.id.community_list_fragment_coordinator_layout)
        blockInteractionView = view.requireViewById<View>(R.id.block_interaction_view)
        overlayView = view.requireViewById<View>(R.id.view_overlay)
        toolbar = view.requireViewById<CalviNorToolbar>(R.id.smart_app_bar)
        // Only a writable permission gets the cancel icon; the navigation click below is
        // registered in every mode.
        if (mode.writable) {
            toolbar.setNavigationIcon(R.drawable.ic_cancel)
        }
        toolbar.setTitle(
            when (mode) {
                is PostPermission.ShareWithCommunity -> R.string.community_list_share_title
                else -> R.string.community_list_title
            }
        )
        toolbar.setOnNavigationClickListener {
            viewModel.sendCommand(CommunityListEvent.Close)
        }
        toolbar.inflateMenu(R.menu.community_list_menu)
        shareMenuItem = toolbar.menu.findItem(R.id.menu_share)
        // The !! throws if the share item has no action view or that view lacks the loading id.
        shareButton = shareMenuItem.actionView?.findViewById<View>(R.id.loading)!!
        shareButton.setOnClickListener {
            viewModel.sendCommand(CommunityListEvent.Close)
        }
        // This sets only the initial visibility. updateShareButton overwrites isVisible on every
        // render from the share state.
        shareButton.setVisibleOrGone(mode is PostPermission.ShareWithCommunity)
        searchBar = view.requireViewById<ThemedSearchBar>(R.id.searchBar)
        searchBar.listener = object : ThemedSearchBar.SearchListener {
            override fun onSearchSubmitted() {
                // While interaction is blocked, submits and query changes are dropped rather than
                // queued.
                if (viewState?.isBlockInteraction == true) return
                viewModel.sendCommand(CommunityListEvent.Open)
            }

            override fun onQueryChanged(query: String) {
                if (viewState?.isBlockInteraction == true) return
                viewModel.sendCommand(CommunityListEvent.OnSearchQueryChanged(query))
            }
        }
        statefulView = view.requireViewById<StatefulView>(R.id.state_view)
        // The stateful view switches between this swipe-refresh data view and its own empty, error
        // and loading displays.
        statefulView.setDataView(view.findViewById(R.id.swipe_refresh_layout))
        statefulView.setEmptyImageResource(R.drawable.ic_community_list_empty)
        // Cleared here; updateSearchType sets or clears the subtitle again on every render.
        statefulView.setEmptySubtitle(null)
        statefulView.setEmptyTitle(R.string.community_list_empty_title)
        statefulView.setErrorImageResource(R.drawable.ic_community_list_error)
        statefulView.setErrorActionText(R.string.retry)
        statefulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onEmptyActionClick(view: StatefulView?) = Unit
            // Only the error display has a working action, which sends Load; the empty action does
            // nothing.
            override fun onErrorActionClick(view: StatefulView?) = viewModel.sendCommand(CommunityListEvent.Load)
        })
        swipeRefreshLayout = view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            // A pull sends Stop. The spinner then stays on until updateRefreshing sees a refresh
            // state other than Loading.
            viewModel.sendCommand(CommunityListEvent.Stop)
        }
        tabLayoutContainer = view.requireViewById<ConstraintLayout>(R.id.tab_layout_container)
        tabLayout = view.requireViewById<TabLayout>(R.id.tabLayout)
        // forMode can return no filters. In that case the tab row is hidden, no tab listener is
        // added, and updateSearchType returns before touching tabs.
        listTabs = CommunityListFilter.forMode(mode)
        tabLayoutContainer.setVisibleOrGone(listTabs.isNotEmpty())
        if (listTabs.isNotEmpty()) {
            // Tabs are added before the listener is registered. TabLayout selects the first tab
            // added to an empty layout, and that selection therefore sends no command and does not
            // reach recyclerView, which is assigned only further down.
            for (tab in listTabs) {
                val layoutTab = tabLayout.newTab()
                layoutTab.setText(tab.descriptionRes)
                layoutTab.setContentDescription(tab.descriptionRes)
                layoutTab.tag = tab
                tabLayout.addTab(layoutTab)
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // This also runs when updateSearchType selects a tab in code. Because
                    // updateState stores the new state before rendering, the check here sees the
                    // new isBlockInteraction.
                    if (viewState?.isBlockInteraction == true) return
                    // Each tab carries its CommunityListFilter as its tag, set when the tabs are
                    // built.
                    when (requireNotNull(tab).tag as CommunityListFilter) {
                        CommunityListFilter.ALL -> {
                            viewModel.sendCommand(CommunityListEvent.Retry)
                        }
                        CommunityListFilter.FOLLOWED -> {
                            viewModel.sendCommand(CommunityListEvent.Scroll)
                        }
                        CommunityListFilter.WRITABLE -> {
                            viewModel.sendCommand(CommunityListEvent.Resume)
                        }
                        CommunityListFilter.SHAREABLE_ALL -> {
                            viewModel.sendCommand(CommunityListEvent.SearchSubmit)
                        }
                        CommunityListFilter.SHAREABLE_FOLLOWED -> {
                            viewModel.sendCommand(CommunityListEvent.SearchCleared)
                        }
                    }
                    // Each switch to a new filter starts the list at its top.
                    recyclerView.scrollToPosition(0)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
        }
        recyclerView = view.requireViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.let {
            val layoutManager = LinearLayoutManager(it.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            it.layoutManager = layoutManager
            it.addOnScrollListener(CommunityListScrollListener(layoutManager, this))
        }
        communitiesAdapter = CommunityAdapter(languageProvider, imageLoader)
        communitiesAdapter.listener = communityListener
        // requireNotNull always holds here because the layout manager was set just above.
        loadMoreAdapter = LoadMoreAdapter(requireNotNull(recyclerView.layoutManager))
        loadMoreAdapter.retryListener = object : LoadMoreAdapter.OnRetryClickListener {
            override fun onRetryClick(view: View) {
                viewModel.sendCommand(CommunityListEvent.Reload)
            }
        }
        // Community rows come first, followed by the load-more adapter's rows.
        recyclerView.adapter = ConcatAdapter(communitiesAdapter, loadMoreAdapter)
        // The differ reports changes to communitiesAdapter; updateCommunities feeds lists to both
        // of them.
        diffUtils = AsyncListDiffer(communitiesAdapter, CommunityDiffCallback())
        // The mode is sent before observing starts, and Back is sent after. Observing with
        // viewLifecycleOwner stops updates when the view is destroyed, and a re-created view
        // receives the LiveData's current value as soon as it observes.
        viewModel.sendCommand(CommunityListEvent.SelectMode(mode))
        viewModel.getComments().observe(viewLifecycleOwner, stateObserver)
        viewModel.sendCommand(CommunityListEvent.Back)
    }

    private fun updateState(newState: CommunityListScreenState) {
        // A state equal to the last one, by equals, causes no render at all, including no
        // snackbars.
        if (viewState == newState) return
        // The state is stored before rendering so that listeners fired during render, such as a
        // tab selected in code, read the new flags.
        viewState = newState
        render(newState)
    }

    private fun render(screenState: CommunityListScreenState) {
        handleErrorState(screenState)
        updateSearchType(screenState.selectedTab)
        updateSearchQuery(screenState.searchQueryField)
        renderContentState(screenState.dataState)
        updateRefreshing(screenState.refreshState)
        // Any data state other than Data yields an empty list, so loading, idle and error states
        // clear the rows.
        updateCommunities((screenState.dataState as? CommunitiesState.Data)?.communities ?: emptyList())
        updateShareButton(screenState.shareState)
        updateToolbarProgress(screenState)
        updateLoadMore(screenState.loadMoreState)
        updateCollapsedToolbar(screenState.isBlockInteraction)
        // The blocking view is shown over the content for as long as the state says interaction is
        // blocked.
        blockInteractionView.setVisibleOrGone(screenState.isBlockInteraction)
    }

    private fun handleErrorState(screenState: CommunityListScreenState) {
        // A refresh error while data is already shown becomes a snackbar rather than an error
        // screen. Follow errors are not checked in that same render.
        if (screenState.dataState is CommunitiesState.Data && screenState.refreshState is SimpleLoadingState.Error) {
            showErrorSnackbar((screenState.refreshState as SimpleLoadingState.Error).errorMessage)
            return
        }
        // Only the first follow task in Error is reported, so several failed follows in one state
        // produce one snackbar.
        val followingState = screenState.followingStates.values.firstOrNull {
            it.taskState is SimpleLoadingState.Error
        } ?: return
        val error = (followingState.taskState as SimpleLoadingState.Error).errorMessage
        showErrorSnackbar(error)
    }

    /**
     * Property initializers run at construction, so this observer is set before onViewCreated uses
     * it, even though it is declared further down.
     */
    private val stateObserver = Observer<CommunityListScreenState> {
        updateState(it)
    }

    private fun createFollowHandler(community: Community): FollowOptionItemListener {
        return FollowOptionItemListener(
            community,
            this@CommunityListFragment
        )
    }

    /**
     * Maps each display mode to a permission. The share mode carries its postId along and the
     * writable mode carries its returnValue.
     */
    private fun mode(it: CommunityListDisplayMode): PostPermission = when (it) {
        CommunityListDisplayMode.FollowedMode -> PostPermission.NoAccess
        CommunityListDisplayMode.NoneMode -> PostPermission.ReadOnly
        is CommunityListDisplayMode.SHARE_POST_WITH_COMMUNITY -> PostPermission.ShareWithCommunity(it.postId)
        is CommunityListDisplayMode.WRITABLE -> PostPermission.Writable(it.returnValue)
    }

    private fun showErrorSnackbar(errorMessage: ErrorMessage) {
        if (lastError == errorMessage) return
        lastError = errorMessage
        Snackbar.make(container, ErrorMessages.resolveText(errorMessage, requireContext()), Snackbar.LENGTH_LONG)
            .apply {
                // Dismissal for any reason (timeout, swipe or being replaced) sends
                // RefreshErrorHandled with this message. This also happens for follow errors
                // routed here by handleErrorState.
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        viewModel.sendCommand(CommunityListEvent.RefreshErrorHandled(errorMessage))
                    }
                })
            }
            .show()
    }

    private fun renderContentState(contentState: CommunitiesState) {
        // Each data-state case gets its own numeric state code. The error case also resolves its
        // message into the error title.
        if (this.contentState == contentState) return
        this.contentState = contentState
        when (contentState) {
            CommunitiesState.Idle -> {
                statefulView.setState(2)
            }
            CommunitiesState.Loading -> {
                statefulView.setState(4)
            }
            is CommunitiesState.Error -> {
                statefulView.setState(3)
                statefulView.setErrorTitle(ErrorMessages.resolveText(contentState.error, requireContext()))
            }
            is CommunitiesState.Data -> {
                statefulView.setState(1)
            }
        }
    }

    private fun updateCommunities(communities: List<UiCommunity>) {
        // The list is compared by equals, and an equal list is not resubmitted to the adapter or
        // the differ.
        if (this.communities == communities) return
        this.communities = communities
        communitiesAdapter.items = communities
        diffUtils.submitList(communities)
    }

    private fun updateLoadMore(loadState: SimpleLoadingState) {
        // Equal load states leave the footer untouched.
        if (this.loadState == loadState) return
        this.loadState = loadState
        // Load-more states map to footer results: Error becomes Error with resolved text, Idle
        // becomes Empty and Loading stays Loading.
        val parseResult: ParseResult = when (loadState) {
            is SimpleLoadingState.Error -> {
                ParseResult.Error(
                    ErrorMessages.resolveText(loadState.errorMessage, requireContext())
                )
            }
            SimpleLoadingState.Idle -> {
                ParseResult.Empty
            }
            SimpleLoadingState.Loading -> {
                ParseResult.Loading
            }
        }
        loadMoreAdapter.networkState = parseResult
    }

    private fun updateSearchQuery(searchQueryField: String?) {
        val currentQuery = searchBar.query
        // For example, a blank bar and a null field return at once, so "" is never replaced by
        // null. A bar holding "abc" with a null field gets setQuery(null).
        if (currentQuery.isNullOrBlank() && searchQueryField.isNullOrBlank()) return
        if (searchBar.query != searchQueryField) {
            searchBar.setQuery(searchQueryField)
        }
    }

    private fun updateRefreshing(state: SimpleLoadingState) {
        // Only Loading shows the spinner. isRefreshing is written only on a change, so a running
        // animation is not reset.
        val refreshing = (state is SimpleLoadingState.Loading)
        if (refreshing != swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = refreshing
        }
    }

    private fun updateSearchType(searchType: ContentQuery) {
        // The subtitle is set on every render, before the equality check below, so it follows the
        // query type even when the tab stays the same.
        val showSubtitle = searchType in listOf(
            ContentQuery.SEARCH_FOLLOWED,
            ContentQuery.SEARCH_ALL,
            ContentQuery.SEARCH_SHAREABLE_FOLLOWED,
            ContentQuery.SEARCH_SHAREABLE_ALL
        )
        if (showSubtitle) {
            statefulView.setEmptySubtitle(R.string.community_list_search_empty_subtitle)
        } else {
            statefulView.setEmptySubtitle(null)
        }
        // With no tabs the method returns before storing searchType, so the check repeats on every
        // render.
        if (this.searchType == searchType) return
        if (listTabs.isEmpty()) return
        this.searchType = searchType
        // Search and non-search queries of one kind map to the same tab. For example, with
        // listTabs [ALL, FOLLOWED], SEARCH_FOLLOWED gives indexOf(FOLLOWED) = 1. A filter missing
        // from listTabs gives -1, getTabAt returns null, and nothing is selected.
        val position: Int = when (searchType) {
            ContentQuery.NONE -> {
                // NONE clears the selection and returns without reaching the code below.
                tabLayout.selectTab(null)
                return
            }
            ContentQuery.ALL -> {
                listTabs.indexOf(CommunityListFilter.ALL)
            }
            ContentQuery.SEARCH_ALL -> {
                listTabs.indexOf(CommunityListFilter.ALL)
            }
            ContentQuery.WRITABLE -> {
                listTabs.indexOf(CommunityListFilter.WRITABLE)
            }
            ContentQuery.SEARCH_WRITABLE -> {
                listTabs.indexOf(CommunityListFilter.WRITABLE)
            }
            ContentQuery.SHAREABLE_ALL -> {
                listTabs.indexOf(CommunityListFilter.SHAREABLE_ALL)
            }
            ContentQuery.SEARCH_SHAREABLE_ALL -> {
                listTabs.indexOf(CommunityListFilter.SHAREABLE_ALL)
            }
            ContentQuery.FOLLOWED -> {
                listTabs.indexOf(CommunityListFilter.FOLLOWED)
            }
            ContentQuery.SEARCH_FOLLOWED -> {
                listTabs.indexOf(CommunityListFilter.FOLLOWED)
            }
            ContentQuery.SHAREABLE_FOLLOWED -> {
                listTabs.indexOf(CommunityListFilter.SHAREABLE_FOLLOWED)
            }
            ContentQuery.SEARCH_SHAREABLE_FOLLOWED -> {
                listTabs.indexOf(CommunityListFilter.SHAREABLE_FOLLOWED)
            }
        }
        val tab = tabLayout.getTabAt(position)
        // Selecting a tab that is not yet selected fires onTabSelected. That re-sends the tab's
        // filter command and scrolls to the top unless interaction is blocked.
        if (tab != null && !tab.isSelected) {
            tab.select()
        }
    }

    private fun updateShareButton(shareState: CommunityListViewState) {
        when (shareState) {
            is CommunityListViewState.Empty -> {
                shareButton.isEnabled = false
                shareButton.isVisible = false
            }
            is CommunityListViewState.Data -> {
                shareButton.isEnabled = shareState.isEnabled
                // The button hides while the share task loads, and updateToolbarProgress shows the
                // toolbar progress in its place.
                shareButton.isVisible = shareState.loadingState !is TaskOutcome.Loading
                // A new snackbar appears for each rendered state whose share task is in Error.
                // updateState's equality check keeps an unchanged state from showing it twice.
                if (shareState.loadingState is TaskOutcome.Error) {
                    var message = ErrorMessages.resolveText(
                        (shareState.loadingState as TaskOutcome.Error).error,
                        requireContext()
                    )
                    Snackbar.make(container, message, Snackbar.LENGTH_LONG).apply {
                        // Retry sends Dispose. Snackbar also reports a dismissal after its action
                        // is clicked, so Clear follows it.
                        setAction(R.string.retry) {
                            viewModel.sendCommand(CommunityListEvent.Dispose)
                        }
                        addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                viewModel.sendCommand(CommunityListEvent.Clear)
                            }
                        })
                        show()
                    }
                }
            }
        }
    }

    private fun updateToolbarProgress(screenState: CommunityListScreenState) {
        // Progress shows only when the share state is Data and its task is loading; Empty
        // never shows it.
        val shouldShowProgressIndicator = (screenState.shareState as? CommunityListViewState.Data)?.loadingState is TaskOutcome.Loading
        toolbar.setProgressIndicatorForId(4112, shouldShowProgressIndicator)
    }

    private fun updateCollapsedToolbar(blockInteraction: Boolean) {
        // Both branches run on every render, even when the flag is unchanged since the previous
        // state.
        if (blockInteraction) {
            toolbar.setNavigationInactive()
            getBaseActivity().collapse()
        } else {
            toolbar.setNavigationActive()
            getBaseActivity().expand()
        }
    }
}
