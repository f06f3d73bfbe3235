/*
 * Shows the saved-items screen by observing a view model shared with the activity and rebuilding a
 * Compose tree each time the state is a SavedItems result. A Scaffold draws the top bar and, for
 * Data states that carry an error message, a snackbar. The body is then chosen by state type: a
 * paged list with pull-to-refresh, an empty view, an error view or a loading skeleton. Each user
 * gesture becomes a MenuAction dispatched to the view model. The last observed screen state is
 * kept so that a handled fragment result can ask for a refresh, but only while the list or the
 * empty view is on screen.
 */
package com.calvinor.android.features.savedItems.screen.main

import ClickableContainer
import feedback.MenuAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import interaction.ClickBehavior
import app.feed.content.ItemContent
import app.compose.lazy.OnBottomReached
import app.compose.lazy.OnExpandedTitleHidden
import app.livedata.observeNonNull
import app.menu2.MenuBottomSheetDialog
import app.topbar.TopNavigation
import app.feed.items.skeleton
import app.view2.SwipeRefresh
import ui.resourceitem.drawResourceItem
import ui.savedItems.MenuItemState
import ui.savedItems.ScreenResult
import ui.savedItems.ScreenState
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import theme.AppTheme
import app.ui.expanded.ExpandedTitle
import topbar.TopBarAction
import analytics3.TrackingScreenData
import viewmodel.SavedItemViewModel

@AndroidEntryPoint
class SavedItemFragment : Hilt_SavedItemFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment is created without an arguments bundle.
         */
        fun newInstance(): SavedItemFragment {
            return SavedItemFragment()
        }
    }

    // region UI

    private lateinit var contentContainer: ViewGroup
    private lateinit var composeView: ComposeView

    // endregion

    // region ViewModel

    private val screenTracker = TrackingScreenData("saved_items")

    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks for this view
     * model gets the same instance and sees the same state.
     */
    private val viewModel: SavedItemViewModel by activityViewModels()

    /**
     * Stays null until the first SavedItems result arrives, so onFragmentResultHandled does
     * nothing before then.
     */
    private var uiState: ScreenState? = null

    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_saved_items,
            container,
            false,
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids must exist in fragment_saved_items, because requireViewById throws when a view
        // is missing.
        contentContainer = view.requireViewById(R.id.search_state_content)
        composeView = view.requireViewById(R.id.composeView)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // Results of any other ScreenResult type are skipped, and the composition that was last
        // set stays on screen.
        viewModel.state.observeNonNull(viewLifecycleOwner) { globalState ->
            if (globalState !is ScreenResult.SavedItems) return@observeNonNull
            // Each accepted emission calls setContent again with the new screen state as the root
            // of the composition.
            composeView.setContent {
                AppTheme {
                    screen(globalState.screenState) { padding ->
                        updateUi(globalState.screenState, padding)
                    }
                }
            }

            // Saved after the content is set, so onFragmentResultHandled checks the state that is
            // currently drawn.
            uiState = globalState.screenState
        }
    }

    // endregion

    // region UI

    @Composable
    private fun screen(state: ScreenState, content: @Composable (PaddingValues) -> Unit) {
        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopNavigation(uiTopNavigation = state.uiTopNavigation)
            },
            snackbarHost = { snackBarHostState ->
                if (state is ScreenState.Data) {
                    // Only Data states can show a snackbar, and only when errorMessage is
                    // non-null. Empty, Error and Loading states never show one.
                    state.errorMessage?.let { displayError(snackBarHostState, it) }
                }
            },
        ) { padding ->
            content(padding)
        }
    }

    @Composable
    fun DataState(state: ScreenState.Data, paddingValues: PaddingValues) {
        val listState = rememberLazyListState()
        // The flow returned here decides whether reaching the bottom may trigger another page
        // load.
        val loadMore = viewModel.loadMore()
        // The page request is sent once the visible window comes within 2 rows of the end. It
        // dispatches Retry, not Load, so the next page is added to the current list.
        listState.OnBottomReached(buffer = 2, canLoadMoreFlow = loadMore, loadMore = remember(this) { { viewModel.dispatch(MenuAction.Retry) } })
        // The flag is true only when the offset is strictly above 60. For example, 61 sends
        // ScrollChanged(true) and 60 sends ScrollChanged(false).
        listState.OnExpandedTitleHidden(remember(this) { { offset: Int -> viewModel.onTopBarAction(TopBarAction.ScrollChanged(offset > 60)) } })

        // While isLoading is true, the pull indicator stays visible over the list.
        val isRefreshing = state.isLoading
        SwipeRefresh(
            refreshing = isRefreshing,
            onRefresh = remember(this) { { viewModel.dispatch(MenuAction.Load) } },
        ) {
            LazyColumn(
                state = listState,
                contentPadding = paddingValues,
            ) {
                item {
                    ExpandedTitle(state.expandedTitle)
                }

                // Rows are keyed by resourceItemId, so the ids must be unique: Compose rejects
                // duplicate keys in a LazyColumn. Using the runtime class name as contentType lets
                // rows of the same class reuse each other's layouts.
                items(
                    items = state.savedItemList,
                    key = { it.resourceItemId },
                    contentType = { it.javaClass.simpleName },
                ) { item ->
                    ClickableContainer(
                        ClickBehavior.OnClick(
                            remember(this@SavedItemFragment, item) { { viewModel.dispatch(MenuAction.OnEntryTapped(item.resourceItemId)) } },
                        ),
                    ) {
                        // Tapping the row dispatches OnEntryTapped. The more icon dispatches
                        // RequestMenuItem with the same id, and the lambdas are rebuilt whenever
                        // the item changes.
                        drawResourceItem(
                            uiResourceItem = item,
                            itemContent = ItemContent.Image(
                                R.drawable.ic_more,
                                remember(this@SavedItemFragment, item) { { viewModel.dispatch(MenuAction.RequestMenuItem(item.resourceItemId)) } },
                            ),
                        )
                    }
                }

                // While the next page loads, a skeleton row is added at the end, so items that are
                // already loaded stay visible.
                if (state.moreLoadingIcon != null) {
                    item {
                        skeleton(state.moreLoadingIcon)
                    }
                }
            }
        }
    }

    @Composable
    fun EmptyState(state: ScreenState.Empty) {
        // Refreshing is fixed at false here, so the indicator shows only while the user pulls. A
        // pull dispatches Load.
        SwipeRefresh(
            refreshing = false,
            onRefresh = remember(this) { { viewModel.dispatch(MenuAction.Load) } },
        ) {
            // The column is scrollable so its content can scroll inside the refresh container even
            // when no list is shown.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ExpandedTitle(state.expandedTitle)
                EmptyView(uiEmpty = state.emptyState)
            }
        }
    }

    @Composable
    fun ErrorState(state: ScreenState.Error) {
        // Same layout as the empty state, but it draws ErrorView. Pulling dispatches Load to try
        // again.
        SwipeRefresh(
            refreshing = false,
            onRefresh = remember(this) { { viewModel.dispatch(MenuAction.Load) } },
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ExpandedTitle(state.expandedTitle)
                ErrorView(uiError = state.errorState)
            }
        }
    }

    @Composable
    fun LoadingState(state: ScreenState.Loading) {
        // Refreshing is fixed at true, so the indicator shows the whole time the skeleton is on
        // screen.
        SwipeRefresh(
            refreshing = true,
            onRefresh = remember(this) { { viewModel.dispatch(MenuAction.Load) } },
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ExpandedTitle(state.expandedTitle)
                skeleton(state.loadingIndicator.loadingState)
            }
        }
    }

    @Composable
    fun MenuItemBottomSheet(menuItemState: MenuItemState) {
        (menuItemState as? MenuItemState.Visible)?.selection?.let {
            MenuBottomSheetDialog(
                menu = it,
                onDismiss = remember(this) { { refresh: Boolean -> viewModel.dispatch(MenuAction.MenuItemDismissed(canceled = refresh)) } },
            )
        }
    }

    @Composable
    private fun updateUi(
        state: ScreenState,
        values: PaddingValues,
    ) {
        // Data and Empty each dispatch Refresh when their branch enters composition. Error and
        // Loading dispatch nothing, so switching from Loading to Data sends a Refresh once.
        when (state) {
            is ScreenState.Data -> {
                DataState(state, values)
                MenuItemBottomSheet(state.menuItemState)
                // This is sent from an effect, so it fires when the Data branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { viewModel.dispatch(MenuAction.Refresh) }
            }

            is ScreenState.Empty -> {
                EmptyState(state)
                LaunchedEffect(Unit) { viewModel.dispatch(MenuAction.Refresh) }
            }

            is ScreenState.Error -> ErrorState(state)

            is ScreenState.Loading -> LoadingState(state)
        }
    }

    @Composable
    private fun displayError(
        snackBarHostState: SnackbarHostState,
        error: UiSnackbar,
    ) {
        // Passes the host state and the snackbar model through unchanged; SnackbarAction decides
        // how the snackbar is shown.
        SnackbarAction(snackbarHostState = snackBarHostState, snackbar = error)
    }

    // endregion

    override fun onFragmentResultHandled(wasHandled: Boolean) {
        super.onFragmentResultHandled(wasHandled)
        // Refresh is dispatched only when the result was handled and the stored state is Data or
        // Empty. Error, Loading and a null state leave everything as it is.
        if (wasHandled) {
            when (uiState) {
                is ScreenState.Data -> {
                    viewModel.dispatch(MenuAction.Refresh)
                }
                is ScreenState.Empty -> {
                    viewModel.dispatch(MenuAction.Refresh)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }
}
