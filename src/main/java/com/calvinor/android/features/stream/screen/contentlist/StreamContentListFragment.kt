/*
 * Hosts a Compose screen that shows the content list of one stream, identified by an id passed in
 * the fragment arguments. onCreate reads that id and builds the view model. onCreateView builds a
 * ComposeView that watches the view model's navigation events and then sends Init. Each Screen
 * event renders either a feed with pull-to-refresh (for Loading and Data) or an error view.
 * Refresh requests and returns to the foreground send intents back to the same view model, so it
 * must be assigned in onCreate before anything else touches it.
 */
package com.calvinor.android.features.stream.screen.contentlist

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import analytics3.AnalyticsScreen
import analytics3.TrackingScreenData
import gallabex.SolroBexViewModel
import com.calvinor.android.features.home.HomeActivity
import app.stream.state.StreamIntent
import app.streamlist.ContentListViewState
import app.streamlist.NavigationEvent
import dagger.hilt.android.AndroidEntryPoint
import ui.theme.DesignSystemTheme
import app.ui.error.ErrorView
import feed.FeedOptions
import solrobex.LazySolroBex
import app.links.AppIntents
import javax.inject.Inject
import kotlinx.coroutines.launch
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import app.spotlight.StreamId
import app.theme.DSTheme as AppSurface
import app.ui.modifiers.testTag as testIdentifier
import app.topbar.TopNavigation

@AndroidEntryPoint
class StreamContentListFragment : Hilt_StreamContentListFragment() {

    /**
     * Combined with the stream id in onCreate to build the fragment-scoped view model.
     */
    @Inject
    internal lateinit var streamContentListViewModelAssistedFactory: StreamContentListViewModel.AssistedFactory

    /**
     * Passed to SolroBexViewModel.createFactory while composing, paired with the view model's
     * solroBexFlow input and solroBexState output.
     */
    @Inject
    internal lateinit var solroBexViewModelAssistedFactory: SolroBexViewModel.AssistedFactory

    /**
     * Shows the given error through the scaffold's snackbar host state. It is only reached from
     * the snackbarHost slot when a Data state carries a non-null error.
     */
    @Composable
    private fun DisplayError(
        snackbarHostState: SnackbarHostState,
        error: UiSnackbar,
    ) = SnackbarAction(snackbarHostState, error)

    @Inject
    lateinit var calviNorIntents: AppIntents

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StreamContentListViewModel
    private val screenTag = TrackingScreenData("streamContentList")

    /**
     * Renders one ContentListViewState. Which top bar appears depends on the host activity, and
     * the body depends on the state subtype.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun StreamContentListScreen(
        streamId: String,
        state: ContentListViewState,
        calviNorIntents: AppIntents,
    ) {
        val scaffoldState = rememberScaffoldState()
        // Rebuilt on every recomposition and wires the feed's view model to this screen's view
        // model flows.
        val solroBexFactory = SolroBexViewModel.createFactory(
            assistedFactory = solroBexViewModelAssistedFactory,
            input = viewModel.solroBexFlow,
            output = viewModel.solroBexState,
        )
        // Only a Data state can report refreshing. Loading and Error both give false, so the
        // indicator does not spin during the first load.
        val refreshing = if (state is ContentListViewState.Data) {
            state.isRefreshing
        } else {
            false
        }
        val coroutineScope = rememberCoroutineScope()
        // Keyed on the coroutine scope and the fragment, so the same lambda instance survives
        // recompositions and the pull-refresh state keeps a stable callback.
        val onRefresh: () -> Unit = remember(coroutineScope, this) {
            {
                // The intent is dispatched from a coroutine tied to the composition, so it is
                // cancelled if the screen leaves composition first.
                coroutineScope.launch {
                    viewModel.dispatch(StreamIntent.RequestRefresh)
                }
            }
        }
        val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh)

        Scaffold(
            modifier = Modifier.testIdentifier("StreamContentListScreen"),
            scaffoldState = scaffoldState,
            topBar = {
                if (activity !is HomeActivity) {
                    // When hosted inside HomeActivity no top bar is drawn, presumably because that
                    // activity supplies its own.
                    TopNavigation(uiTopNavigation = state.uiTopNavigation)
                }
            },
            contentWindowInsets = WindowInsets.systemBars,
            snackbarHost = {
                if (state is ContentListViewState.Data) {
                    // `it` is the SnackbarHostState handed to the slot. A null error renders
                    // nothing.
                    state.error?.let { error -> DisplayError(it, error) }
                }
            },
        ) { contentPadding ->
            Box(
                modifier = Modifier,
            ) {
                // Loading and Data share one branch, so the feed stays composed while data arrives
                // and only Error swaps it out.
                when (state) {
                    is ContentListViewState.Loading, is ContentListViewState.Data -> {
                        Box(
                            modifier = Modifier.pullRefresh(pullRefreshState),
                        ) {
                            // Created inside this branch and passed both to LazySolroBex and to
                            // the LazyColumn, so both see the same scroll position.
                            val lazyListState = rememberLazyListState()
                            LazySolroBex(
                                options = FeedOptions.Standard(isEmbedded = false),
                                factory = solroBexFactory,
                                trackingScreen = AnalyticsScreen.Stream(
                                    analyticsScreenName = "Stream Content List",
                                    streamId = StreamId(streamId),
                                ),
                                viewModelStoreOwner = this@StreamContentListFragment,
                                listState = lazyListState,
                                intents = calviNorIntents,
                            ) {
                                // The feed supplies its items as a function over LazyListScope,
                                // and `it(this)` applies it to this column's scope. The scaffold's
                                // content padding is applied here instead of on the outer Box.
                                LazyColumn(
                                    modifier = Modifier.background(
                                        color = DesignSystemTheme.Base.colors.background,
                                    ),
                                    state = lazyListState,
                                    contentPadding = contentPadding,
                                    verticalArrangement = Arrangement.spacedBy(
                                        space = DesignSystemTheme.dimensions.spacing.medium,
                                    ),
                                    // Items supplied by the block feed
                                    content = { it(this) },
                                )
                            }
                        }
                    }
                    is ContentListViewState.Error -> {
                        // Centers the error horizontally, with a large top spacing.
                        Box(
                            modifier = Modifier
                                .padding(top = DesignSystemTheme.dimensions.spacing.large)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            ErrorView(
                                uiError = state.state,
                            )
                        }
                    }
                }

                // Sits in the outer Box after the when, so it is drawn above every state. With
                // refreshing always false outside Data, it only spins during a Data refresh.
                PullRefreshIndicator(
                    refreshing,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }

    /**
     * Only a change to foreground sends OnIsVisible. Going to the background just defers to super.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            viewModel.dispatch(StreamIntent.OnIsVisible)
        }
    }

    companion object {
        /**
         * Stores the id under the key that onCreate and onCreateView read back. A fragment built
         * any other way fails their requireNotNull checks with IllegalArgumentException.
         */
        fun newInstance(streamId: StreamId) = StreamContentListFragment().apply {
            arguments = Bundle().apply {
                putString("frag:streamContentListStreamId", streamId.value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val streamId = requireNotNull(arguments?.getString("frag:streamContentListStreamId"))

        // ViewModelProvider returns the existing instance from this fragment's store if there is
        // one, so the factory and stream id are only used on first creation.
        viewModel = ViewModelProvider(
            this,
            StreamContentListViewModel.Factory.create(streamContentListViewModelAssistedFactory, streamId),
        )[StreamContentListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Keeps the composition alive until the view lifecycle is destroyed rather than until the
        // view is detached.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
        )
        val streamId = requireNotNull(arguments?.getString("frag:streamContentListStreamId"))
        setContent {
            // observeAsState yields null until the first event arrives, which the null branch
            // treats as render nothing.
            val event = viewModel.navigationEvents
                .observeAsState()
                .value

            when (event) {
                is NavigationEvent.Screen -> AppSurface {
                    StreamContentListScreen(streamId, event.streamContentListScreen, calviNorIntents)
                }
                is NavigationEvent.Finished -> requireActivity().finish()
                null -> Unit
            }
        }
        // Runs after setContent on every view creation, so a recreated view sends Init again to
        // the same retained view model.
        viewModel.dispatch(StreamIntent.Init(StreamId(streamId)))
    }
}
