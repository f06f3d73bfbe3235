/*
 * Shows a Compose search screen inside a Fragment, driven by an activity-scoped SearchViewModel.
 * onCreateView starts a tag search when a tag argument is present, then builds a ComposeView that
 * observes viewModel.state and draws only SearchEvent2.Search values. Each one passes through
 * DSTheme, the filter sheet wrapper and the Scaffold in Screen, and UpdateUi picks the composable
 * for the current SearchUiState. User gestures go back to the view model as SearchAction or
 * FilterEvent dispatches. The visible view state is reported when a branch enters the composition
 * and again from setInForeground, which reads the state cached in currentState.
 */
package com.calvinor.android.features.search.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.theme.DSTheme
import dagger.hilt.android.AndroidEntryPoint
import ui.theme.DesignSystemTheme
import app.ui.filter.FilterButton
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.ui.modifiers.testTag as screenTag
import app.topbar.TopNavigation
import app.compose.lazy.OnBottomReached
import ui.resourceitem.drawResourceItem
import search.screen.filterScreen
import search.SearchViewModel
import app.search.SearchAction
import app.search.FilterEvent
import app.search.ui.FilterScreenState
import app.search.ui.SearchEvent2
import app.search.ui.SearchUiState
import app.feed.items.skeleton
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import app.di3.StringResourceIds
import app.view2.SwipeRefresh
import analytics3.TrackingScreenData

/**
 * Hilt injects this fragment through the base class named in the annotation, which is why the
 * class extends Hilt_SearchFragment rather than Fragment directly.
 */
@AndroidEntryPoint(Fragment::class)
class SearchFragment : Hilt_SearchFragment() {
    /**
     * activityViewModels gives every fragment of the hosting activity the same instance, so search
     * state and dispatches here are shared with them and outlive this fragment's view.
     */
    private val viewModel: SearchViewModel by activityViewModels()
    private val searchSource = TrackingScreenData("cloud_search")

    /**
     * Last state drawn by the composition, kept so setInForeground can re-report it without
     * observing the view model; null until the first Content state arrives.
     */
    private var currentState: SearchUiState? = null

    /**
     * Draws a loaded result list with the filter button row, pull-to-refresh and paging, using the
     * Scaffold padding only for the list's bottom inset.
     */
    @Composable
    fun DataState(state: SearchUiState.Data, paddingValues: PaddingValues) {
        val lazyListState = rememberLazyListState()

        // Paging is gated by the view model's pagination flow, and the callback only dispatches
        // RequestLoadMore; the buffer of 2 is passed through to OnBottomReached unchanged.
        lazyListState.OnBottomReached(
            buffer = 2,
            canLoadMoreFlow = viewModel.pagination,
            loadMore = { viewModel.dispatch(SearchAction.RequestLoadMore) }
        )

        val onRefresh = { viewModel.dispatch(SearchAction.RequestRefresh) }

        // The refresh indicator follows state.searchLoading, so it is shown while a search reloads
        // over existing Data; a pull dispatches RequestRefresh.
        SwipeRefresh(
            modifier = Modifier.screenTag("SearchScreenState.Data"),
            refreshing = state.searchLoading,
            onRefresh = onRefresh
        ) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = DesignSystemTheme.dimensions.spacing.itemSpacing,
                            bottom = DesignSystemTheme.dimensions.spacing.itemSpacing,
                            start = DesignSystemTheme.dimensions.spacing.screenPadding,
                            end = DesignSystemTheme.dimensions.spacing.screenPadding
                        ),
                    horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.itemSpacing)
                ) {
                    // Both buttons are optional and each weighted 1f, so the present ones share
                    // the row width equally after the itemSpacing gap; with only one present, it
                    // takes the whole width.
                    state.sourceButton?.let { filter ->
                        Box(modifier = Modifier.weight(1f)) {
                            FilterButton(uiFilterButton = filter)
                        }
                    }
                    state.filterButton?.let { filter ->
                        Box(modifier = Modifier.weight(1f)) {
                            FilterButton(uiFilterButton = filter)
                        }
                    }
                }

                // The bottom padding comes from the Scaffold so the last rows are not hidden
                // behind the system bar inset; the top padding is the design-system screen
                // padding.
                LazyColumn(
                    state = lazyListState,
                    contentPadding = PaddingValues(
                        top = DesignSystemTheme.dimensions.spacing.screenPadding,
                        bottom = paddingValues.calculateBottomPadding()
                    )
                ) {
                    // The header item always exists in the list but may draw nothing when there is
                    // no result count to show.
                    item {
                        DisplaySearchResultIfNecessary(
                            state = state
                        )
                    }

                    // contentType is the item's runtime class name, so Compose reuses item
                    // compositions only between items of the same class.
                    items(
                        state.searchList,
                        contentType = { v -> v::class.java.simpleName }
                    ) { view ->

                        drawResourceItem(uiResourceItem = view)

                        // The divider is drawn after every result, including the last one.
                        Divider(color = DesignSystemTheme.colors.content.divider, thickness = 1.dp)
                    }

                    // The skeleton row is appended only when the state carries a loadMoreButton.
                    if (state.loadMoreButton != null) {
                        item { skeleton(uiItem = state.loadMoreButton) }
                    }
                }
            }
        }
    }

    /**
     * The Empty state has no loading flag, so refreshing is fixed at false; pulling still
     * dispatches RequestRefresh.
     */
    @Composable
    fun EmptyState(state: SearchUiState.Empty) {
        val onRefresh = { viewModel.dispatch(SearchAction.RequestRefresh) }

        SwipeRefresh(
            modifier = Modifier.screenTag("SearchScreenState.Empty"),
            refreshing = false,
            onRefresh = onRefresh
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                EmptyView(
                    uiEmpty = state.emptyState
                )
            }
        }
    }

    /**
     * Retry uses the same RequestRefresh dispatch as a pull on the other states; unlike Data and
     * Empty, this tree has no screen test tag.
     */
    @Composable
    fun ErrorState(state: SearchUiState.Error) {
        val onRetry = { viewModel.dispatch(SearchAction.RequestRefresh) }

        SwipeRefresh(
            refreshing = false,
            onRefresh = onRetry
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ErrorView(
                    uiError = state.errorState
                )
            }
        }
    }

    /**
     * Although the lambda is named onCancel, pulling during loading dispatches RequestRefresh like
     * the other states; the body shows the filter button's loading skeleton.
     */
    @Composable
    fun LoadingState(state: SearchUiState.Loading) {
        val onCancel = { viewModel.dispatch(SearchAction.RequestRefresh) }

        SwipeRefresh(
            refreshing = false,
            onRefresh = onCancel
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                skeleton(uiItem = state.filterButtonState.loadingState)
            }
        }
    }

    /**
     * The count line appears only when a count exists and the current search text is non-empty.
     * The count both picks the plural form and fills the first format argument, and the search
     * text fills the second. For example, 3 and "cats" give the plural form for 3 formatted with 3
     * and "cats".
     */
    @Composable
    private fun DisplaySearchResultIfNecessary(state: SearchUiState.Data) {
        if (state.searchResultCount != null && !state.currentSearch.isNullOrEmpty()) {
            Text(
                text = resources.getQuantityString(
                    StringResourceIds.searchResultCount,
                    state.searchResultCount,
                    state.searchResultCount,
                    state.currentSearch
                ),
                modifier = Modifier.padding(start = DesignSystemTheme.dimensions.spacing.start),
                color = DesignSystemTheme.colors.content.secondary,
                maxLines = 1,
                style = DesignSystemTheme.typography.caption
            )
        }
    }

    @Composable
    private fun DisplayError(snackBarHostState: SnackbarHostState, error: UiSnackbar) {
        SnackbarAction(snackbarHostState = snackBarHostState, snackbar = error)
    }

    /**
     * Wraps content in a Scaffold that has the top navigation from the state, system bar insets
     * and a snackbar host, and hands the computed padding to content.
     */
    @Composable
    private fun Screen(uiState: SearchUiState, content: @Composable (PaddingValues) -> Unit) {
        // The remembered scaffold state keeps one snackbar host across recompositions, so a
        // pending snackbar is not recreated each frame.
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            modifier = Modifier
                .screenTag("SearchScreen")
                .background(color = DesignSystemTheme.colors.background.main),
            scaffoldState = scaffoldState,
            topBar = {
                TopNavigation(
                    uiTopNavigation = uiState.uiTopNavigation,
                    titleStyle = DesignSystemTheme.typography.title
                )
            },
            snackbarHost = { snackBarHostState ->
                if (uiState is SearchUiState.Data) {
                    // Only a Data state with an errorMessage shows a snackbar; every other state
                    // leaves the host empty.
                    uiState.errorMessage?.let {
                        DisplayError(snackBarHostState = snackBarHostState, error = it)
                    }
                }
            }
        ) { paddingValues ->
            content(paddingValues)
        }
    }

    /**
     * Picks the composable for the sealed state and reports the view state to the view model as
     * each branch enters the composition.
     */
    @Composable
    private fun UpdateUi(uiState: SearchUiState, paddingValues: PaddingValues) {
        Column(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
            when (uiState) {
                is SearchUiState.Idle -> {
                    // Idle draws nothing here and only reports itself; this and the other
                    // dispatches run when their branch enters the composition (Data also when its
                    // filter sheet state changes), not on every recomposition.
                    LaunchedEffect(Unit) { viewModel.dispatch(SearchAction.ViewState.Idle) }
                }

                is SearchUiState.Empty -> {
                    EmptyState(uiState)
                    LaunchedEffect(Unit) { viewModel.dispatch(SearchAction.ViewState.Empty) }
                }

                is SearchUiState.Loading -> {
                    // Loading dispatches no view state, matching setInForeground, which also skips
                    // Loading.
                    LoadingState(uiState)
                }

                is SearchUiState.Data -> {
                    DataState(uiState, paddingValues)
                    // Data is reported only while the filter sheet is closed, matching the check
                    // in setInForeground.
                    val filterScreenState = uiState.bottomSheetFilterScreenState
                    // Keyed on the sheet state, the effect runs again whenever it changes. Moving
                    // from any other value back to Initial reports Data again, and any other value
                    // reports nothing.
                    LaunchedEffect(filterScreenState) {
                        if (filterScreenState == FilterScreenState.Initial) {
                            viewModel.dispatch(SearchAction.ViewState.Data)
                        }
                    }
                }

                is SearchUiState.Error -> {
                    ErrorState(uiState)
                    LaunchedEffect(Unit) { viewModel.dispatch(SearchAction.ViewState.Error) }
                }
            }
        }
    }

    // Reports the current view state again once the screen becomes visible.
    override fun setInForeground(inForeground: Boolean) {
        // The base class is updated first, and the view state is re-reported only on becoming
        // visible; going to the background sends nothing.
        super.setInForeground(inForeground)
        if (inForeground) {
            // currentState is a mutable property and cannot be smart-cast, which is why the Data
            // branch casts it explicitly. A null value (nothing drawn yet) and Loading both
            // dispatch nothing.
            when (currentState) {
                is SearchUiState.Data -> {
                    val data = currentState as SearchUiState.Data
                    if (data.bottomSheetFilterScreenState == FilterScreenState.Initial) {
                        viewModel.dispatch(SearchAction.ViewState.Data)
                    }
                }

                is SearchUiState.Empty -> {
                    viewModel.dispatch(SearchAction.ViewState.Empty)
                }

                is SearchUiState.Error -> {
                    viewModel.dispatch(SearchAction.ViewState.Error)
                }

                is SearchUiState.Idle -> {
                    viewModel.dispatch(SearchAction.ViewState.Idle)
                }

                is SearchUiState.Loading, null -> Unit
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The tag set by newInstance is read on every view creation, so returning to this fragment
        // with a new view dispatches the tag search again; a missing or blank tag skips it.
        val tag = arguments?.getString("arg:tag")
        if (!tag.isNullOrBlank()) {
            viewModel.dispatch(SearchAction.RequestSearchForTag(tag))
        }

        val context = requireContext()

        return ComposeView(context).apply {
            // The composition is disposed with the fragment's view lifecycle rather than the
            // fragment's, so it does not outlive a destroyed view while the fragment stays on the
            // back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Only SearchEvent2.Search draws anything; a null value or any other screen
                // state leaves the view empty.
                val screenState by viewModel.state.observeAsState()
                screenState?.let { state ->
                    if (state is SearchEvent2.Search) {
                        // Written during composition so setInForeground always sees the state
                        // currently on screen.
                        currentState = state.screenState
                        // filterScreen receives the state and a dismiss callback that dispatches
                        // FilterEvent.Dismiss, and draws the Scaffold screen as its content.
                        DSTheme {
                            filterScreen(
                                state.screenState,
                                { viewModel.dispatch(FilterEvent.Dismiss) }
                            ) {
                                Screen(uiState = state.screenState) { paddingValues ->
                                    UpdateUi(state.screenState, paddingValues)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A null tag is stored as null in the arguments, and onCreateView then starts no tag
         * search, the same as for a blank tag.
         */
        fun newInstance(tag: String?): SearchFragment {
            val fragment = SearchFragment()
            val arguments = Bundle()
            arguments.putString("arg:tag", tag)
            fragment.arguments = arguments
            return fragment
        }
    }
}
