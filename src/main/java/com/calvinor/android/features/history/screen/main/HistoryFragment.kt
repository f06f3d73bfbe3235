/*
 * Renders the history screen in Compose from the activity-scoped view model's LiveData state, and
 * draws anything only while that state is ScreenState.History. Its inner CallToActionState picks
 * one of four layouts: entries grouped by day, an empty view, an error view or a loading skeleton.
 * User gestures and list position go back to the same view model as Event.Refresh, Event.Load and
 * Event.Dismiss, and the view model answers with a new state that recomposes the screen.
 */
package com.calvinor.android.features.history.screen.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.calltoaction.state.CallToActionState
import app.calltoaction.state.ScreenState
import app.compose.lazy.OnBottomReached
import app.dategrouping.DatedEntry
import app.feed.items.skeleton
import app.header.Header
import app.header.UiHeader
import app.history.Event
import app.ralbedor.HistoryViewModel
import app.text.ResourceOrString
import app.topbar.TopNavigation
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.ui.expanded.ExpandedTitle
import app.view2.SwipeRefresh
import com.calvinor.android.app.BaseFragment
import theme.AppTheme
import ui.resourceitem.drawResourceItem

/**
 * The history screen's body, which HistoryActivity adds to its container while the history is
 * shown: the history view model's state, the viewed entries under the day of their viewing.
 */
class HistoryFragment : BaseFragment() {

    /** Scoped to the activity, which opens the tapped entries from the same state. */
    private val viewModel: HistoryViewModel by activityViewModels()

    /**
     * Returns a ComposeView instead of inflating a layout, so the whole screen is built in
     * setContent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle rather than the fragment, so it is
            // disposed when the view is destroyed even while the fragment itself lives on in the
            // back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // observeAsState gives null until the LiveData has a value; the safe cast below
                // then draws nothing, as it does for any ScreenState other than History.
                val screenState by viewModel.state.observeAsState()
                (screenState as? ScreenState.History)?.let { state ->
                    AppTheme {
                        // The system-bar insets come back as padding, which every branch of
                        // UpdateUi applies so content stays clear of the bars.
                        Scaffold(
                            contentWindowInsets = WindowInsets.systemBars,
                            topBar = { TopNavigation(uiTopNavigation = state.screenState.topNavigation) },
                        ) { padding ->
                            UpdateUi(state.screenState, padding)
                        }
                    }
                }
            }
        }

    /** The title over what [content] shows, scrollable so that a pull refreshes also without a list. */
    @Composable
    private fun Centered(padding: PaddingValues, content: @Composable () -> Unit) =
        Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            content()
        }

    /**
     * Chooses the layout from the kind of CallToActionState; only the Data and Empty branches
     * offer pull to refresh.
     */
    @Composable
    private fun UpdateUi(state: CallToActionState, padding: PaddingValues) {
        when (state) {
            is CallToActionState.Data -> {
                DataState(state, padding)
                // Sent once on entering composition, so the screen is reported while its entries show.
                LaunchedEffect(Unit) { viewModel.dispatchAction(Event.Dismiss) }
            }

            is CallToActionState.Empty -> {
                // Nothing is loading in the empty state, so refreshing is fixed at false and the
                // pull only dispatches Refresh.
                SwipeRefresh(refreshing = false, onRefresh = { viewModel.dispatchAction(Event.Refresh) }) {
                    Centered(padding) {
                        ExpandedTitle(state.expandedTitle)
                        EmptyView(uiEmpty = state.placeholder)
                    }
                }
                // Keyed on Unit, so it runs once each time this branch enters composition; going
                // Empty, then Loading, then Empty again dispatches Dismiss twice.
                LaunchedEffect(Unit) { viewModel.dispatchAction(Event.Dismiss) }
            }

            is CallToActionState.Error -> Centered(padding) {
                // Error and Loading are not wrapped in SwipeRefresh, so a pull does nothing while
                // either is shown.
                ExpandedTitle(state.expandedTitle)
                ErrorView(uiError = state.errorState)
            }

            is CallToActionState.Loading -> Centered(padding) {
                ExpandedTitle(state.expandedTitle)
                // Placeholder rows are drawn from the loading state carried by the screen state.
                skeleton(state.loadingIndicator.loadingState)
            }
        }
    }

    /**
     * Draws the loaded history as one lazy list: the title, then a header and entries per day,
     * then an optional load-more skeleton.
     */
    @Composable
    private fun DataState(state: CallToActionState.Data, padding: PaddingValues) {
        // Remembered across recompositions, so scroll position and bottom detection persist when
        // the state is replaced by a new page.
        val listState = rememberLazyListState()
        // Asks for the next page within 2 entries of the end, while the view model says there is one.
        listState.OnBottomReached(buffer = 2, canLoadMoreFlow = viewModel.stateFlow, loadMore = { viewModel.dispatchAction(Event.Load) })
        // The spinner follows isInitialLoading from the state rather than the pull itself.
        SwipeRefresh(refreshing = state.isInitialLoading, onRefresh = { viewModel.dispatchAction(Event.Refresh) }) {
            LazyColumn(state = listState, contentPadding = padding) {
                // The title is the first list item, so it scrolls away with the entries instead of
                // staying fixed.
                item { ExpandedTitle(state.expandedTitle) }
                // Each day adds one header plus its entries; example: two days with 3 and 1
                // entries give 1 title, 2 headers and 4 rows, 7 items before any load-more item.
                state.historyList.forEach { (day, entries) ->
                    item { Header(uiHeader = UiHeader(ResourceOrString.ofText(day.toString()))) }
                    // The keys must be unique across the whole list, not just within a day, since
                    // LazyColumn rejects a duplicate key; an id under two days would break that.
                    @Suppress("UNCHECKED_CAST")
                    items(entries as List<DatedEntry>, key = { it.item.resourceItemId }) { drawResourceItem(uiResourceItem = it.row) }
                }
                // When present, the skeleton is the last item, so it sits below all days while the
                // next page loads.
                state.loadMoreIndicator?.let { item { skeleton(it) } }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; everything shown comes from the activity's view model.
         */
        fun newInstance(): HistoryFragment = HistoryFragment()
    }
}
