/*
 * Shows a community feed as Compose content inside a fragment. onCreateView builds a ComposeView,
 * sends an Init event with the title argument to CommunityFeedViewModel and then renders whatever
 * ValdeNorNavigation that view model's uiState emits: Close finishes the host activity and Show
 * draws ValdeNorScreen. ValdeNorScreen switches between empty, error and block-feed content, and
 * turns pull-to-refresh and ordering changes back into FeedEvents on the same view model. The last
 * shown state is kept in screenState so that setInForeground can send the tracking event matching
 * what is on screen.
 */
package com.calvinor.android.features.valdenor.screen

import analytics3.AnalyticsEvent2.FeedContentShown
import analytics3.AnalyticsEvent2.FeedEmptyShown
import analytics3.AnalyticsEvent2.FeedScreenShown
import analytics3.AnalyticsScreen.DefaultScreen
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import banner.ContentBanner
import banner.FloatingBanner
import solrobex.LazySolroBex
import gallabex.SolroBexViewModel
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.home.HomeActivity
import app.community.events.PostPermission
import app.community.feed.CommunityFeedViewModel
import dagger.hilt.android.AndroidEntryPoint
import ui.theme.DesignSystemTheme
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import feed.FeedEvent
import app.links.CalviNorIntents
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.branerio.FeedOrdering
import valdenor.ValdeNorNavigation
import valdenor.ValdeNorState
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import app.theme.DSTheme as BrandTheme
import app.topbar.TopNavigation
import androidx.compose.ui.platform.testTag
import app.helpers.ErrorUtils.noOp

@AndroidEntryPoint
class ValdeNorFragment : Hilt_ValdeNorFragment() {

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var solroBexViewModelAssistedFactory: SolroBexViewModel.AssistedFactory
    private val viewModel: CommunityFeedViewModel by viewModels()
    /**
     * Written during composition each time a Show arrives. It stays null until the first Show, and
     * in that case setInForeground sends only the screen-shown event.
     */
    private var screenState: ValdeNorState? = null
    private val screenName = TrackingScreenData("valdeNor")

    companion object {

        // newInstance writes the title under this key and onCreateView reads it back. A null title
        // is stored as-is, so Init then receives null.
        private const val FRAG_PERSONAL_FEED_TITLE_KEY = "frag:valdeNorTitle"

        fun newInstance(valdeNorTitle: String?): ValdeNorFragment {
            return ValdeNorFragment().apply {
                arguments = Bundle().apply { putString(FRAG_PERSONAL_FEED_TITLE_KEY, valdeNorTitle) }
            }
        }
    }

    /**
     * Shows a snackbar by delegating to SnackbarAction with the host state the Scaffold passes in.
     */
    @Composable
    private fun DisplayError(
        snackbarHostState: SnackbarHostState,
        snackbar: UiSnackbar,
    ) = SnackbarAction(
        snackbarHostState = snackbarHostState,
        snackbar = snackbar,
    )

    /**
     * Chronological needs nothing. Ranked opens the community list with
     * PostPermission.Writable(false) and then dispatches Refresh, so the feed reloads once the
     * user returns.
     */
    private fun handleNavigation(feedOrdering: FeedOrdering) {
        when (feedOrdering) {
            FeedOrdering.Chronological -> {
                // no-op
            }
            FeedOrdering.Ranked -> {
                startActivity(CommunityListActivity.createIntent(requireContext(), PostPermission.Writable(false)))
                viewModel.dispatch(FeedEvent.Refresh)
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ValdeNorScreen(state: ValdeNorState) {
        val scaffoldState = rememberScaffoldState()

        // Rebuilt on every recomposition of this screen. It is handed to LazySolroBex, which
        // creates the block feed view model scoped to this fragment.
        val solroBexViewModelFactory = SolroBexViewModel.createFactory(
            solroBexViewModelAssistedFactory,
            viewModel.solroBexInput,
            viewModel.solroBexOutput,
        )
        val coroutineScope = rememberCoroutineScope()
        // Only Loaded carries a refresh flag. Every other state reports false, so the indicator is
        // idle there.
        val isRefreshing = (state as? ValdeNorState.Loaded)?.isRefreshing ?: false
        // The refresh callback only launches a dispatch. The spinner turns on or off only when a
        // new state arrives with isRefreshing set or cleared.
        val swipeRefreshState = rememberPullRefreshState(isRefreshing, onRefresh = { coroutineScope.launch { viewModel.dispatch(FeedEvent.Refresh) } })
        // The top bar is left empty when the fragment sits in HomeActivity and drawn from
        // state.topAppBarState otherwise. A snackbar appears only in the Loaded state, while a
        // floating banner may show in any state that has one.
        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            modifier = Modifier.testTag("ValdeNorScreen"),
            scaffoldState = scaffoldState,
            topBar = {
                when (activity) {
                    is HomeActivity -> { /**no-op */ }
                    else -> TopNavigation(uiTopNavigation = state.topAppBarState)
                }
            },
            snackbarHost = { snackBarHostState ->
                (state as? ValdeNorState.Loaded)?.snackbar?.let {
                    DisplayError(snackBarHostState, it)
                }
            },
            floatingActionButton = {
                state.banner?.let { FloatingBanner(uiState = it) }
            },
        ) { padding ->

            Box(Modifier) {
                // Empty keeps pull-to-refresh so the user can retry by pulling. Error is shown
                // without pullRefresh, so pulling does nothing on the error view.
                when (state) {
                    is ValdeNorState.Empty -> {
                        Box(
                            Modifier.pullRefresh(swipeRefreshState),
                        ) {
                            Box(Modifier.padding(top = DesignSystemTheme.dimensions.spacing.medium)) {
                                EmptyView(
                                    uiEmpty = state.uiGeneric,
                                )
                            }
                        }
                    }
                    is ValdeNorState.Error -> Box(
                        Modifier
                            .padding(top = DesignSystemTheme.dimensions.spacing.medium)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        ErrorView(
                            uiError = state.uiGeneric,
                        )
                    }
                    else -> {
                        // This branch covers every state other than Empty and Error, including
                        // Loaded, and renders the block feed.
                        Box(
                            Modifier.pullRefresh(swipeRefreshState),
                        ) {
                            // The list state is remembered inside this branch. If the state
                            // switches to Empty or Error, the branch leaves composition and the
                            // scroll position is discarded.
                            val lazyListState = rememberLazyListState()
                            // The fragment is passed as the ViewModelStoreOwner, so the block feed
                            // view model built from the factory lives as long as the fragment and
                            // not just the composition.
                            LazySolroBex(
                                trackingScreen = DefaultScreen("Personal Feed"),
                                factory = solroBexViewModelFactory,
                                viewModelStoreOwner = this@ValdeNorFragment,
                                listState = lazyListState,
                                intents = calviNorIntents,
                                addedItems = {
                                    LazyColumn(
                                        modifier = Modifier.background(color = DesignSystemTheme.Dark.colors.background),
                                        state = lazyListState,
                                        contentPadding = padding,
                                        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.small),
                                    ) {
                                        // Runs the item-building lambda that LazySolroBex hands in
                                        // against this LazyColumn's scope. The feed items
                                        // therefore appear in a list that uses the Scaffold
                                        // padding and spacing.
                                        it(this)
                                    }
                                },
                            )
                        }
                        (state as? ValdeNorState.Loaded)?.contentBanner?.let {
                            // Declared after the feed in the same Box, so the content banner is
                            // drawn on top of the list, centred near the top.
                            Box(
                                Modifier
                                    .padding(top = DesignSystemTheme.dimensions.spacing.medium)
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.Center,
                            ) {
                                ContentBanner(uiState = it)
                            }
                        }
                    }
                }
                // Placed last in the outer Box so it draws above any content. It is present in
                // every state, including Error, where no pull gesture can start it.
                PullRefreshIndicator(isRefreshing, swipeRefreshState, Modifier.align(Alignment.TopCenter))
            }
        } // Scaffold

        // Runs once each time the ordering changes, not on every recomposition.
        LaunchedEffect(state.ordering) {
            // The effect also runs on first composition. If the first Show already carries Ranked,
            // the list activity opens at once.
            handleNavigation(state.ordering)
        }
    }

    /**
     * Becoming visible sends FeedScreenShown and then a content or empty event based on the last
     * state shown. Error or no state adds nothing, and going to the background only reaches super.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            viewModel.dispatch(FeedEvent.TrackFeedFeature(event = FeedScreenShown))
            when (screenState) {
                is ValdeNorState.Loaded -> viewModel.dispatch(FeedEvent.TrackFeedFeature(event = FeedContentShown))
                is ValdeNorState.Empty -> viewModel.dispatch(FeedEvent.TrackFeedFeature(event = FeedEmptyShown))
                else -> noOp()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Read each time the view is created, so a recreated view sends Init again with the same
        // title.
        val valdeNorTitle = arguments?.getString(FRAG_PERSONAL_FEED_TITLE_KEY)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view lifecycle is destroyed, not when the view
            // is detached. Content therefore survives detach and reattach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val uiState by viewModel.uiState.observeAsState()
                when (val localUiState = uiState) {
                    // Before the LiveData's first value nothing is drawn.
                    null -> Unit
                    is ValdeNorNavigation.Close -> requireActivity().finish()
                    is ValdeNorNavigation.Show -> {
                        // Updated from composition so setInForeground always sees the state last
                        // rendered.
                        screenState = localUiState.state
                        BrandTheme {
                            ValdeNorScreen(localUiState.state)
                        }
                    }
                }
            }
            // Dispatched after setContent is registered, so the state the view model emits in
            // reply to Init is picked up by the observer above.
            viewModel.dispatch(FeedEvent.Init(valdeNorTitle))
        }
    }
}
