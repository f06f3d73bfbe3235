/*
 * Renders the enrollment list from the view model's screen state and sends user and composition
 * events back to it. EnrollmentListTab collects screenState, sends LoadMore when the list nears
 * its end, and draws one of four states in a swipe-to-refresh lazy list inside a Scaffold, whose
 * snackbar shows the error message of a Data state. HandleNavigation reacts to a navigation state
 * by starting the details activity and then sending NavigationHandled.
 */
package app.enrollmentlist

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.compose.lazy.OnBottomReached
import app.helpers.ErrorUtils
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.view2.SwipeRefresh
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity
import enrollment2.JourneyEvent
import journey.screen.NavigationState
import journey.screen.ScreenState
import journeys.skeleton.JourneysSkeleton
import kotlinx.coroutines.flow.map
import ui.resourceitem.drawResourceItem
import snackbar.SnackbarAction
import ui.theme.DesignSystemTheme

/**
 * Takes the list state from the caller, so the scroll position is kept outside this composable and
 * can be shared with it.
 */
@Composable
fun EnrollmentListTab(viewModel: EnrollmentListViewModel, listState: LazyListState) {
    val context = LocalContext.current
    val screenState by viewModel.screenState.collectAsState()

    // The flow maps each state to true only for a Data state whose canLoadMore is true; Loading,
    // Empty, Error and null all map to false, so LoadMore is sent only while a Data state reports
    // more pages.
    listState.OnBottomReached(canLoadMoreFlow = viewModel.screenState.map { (it as? ScreenState.Data)?.canLoadMore == true }) {
        viewModel.onEvent(JourneyEvent.LoadMore)
    }

    // Runs on each recomposition in which navigationState is non-null; the Scaffold below is still
    // composed.
    screenState?.navigationState?.let { HandleNavigation(context, viewModel, it) }
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = rememberScaffoldState(),
        snackbarHost = { snackBarHostState ->
            val value = (screenState as? ScreenState.Data)?.errorMessage
            value?.let { SnackbarAction(snackBarHostState, it) }
        },
        content = { paddingValues ->
            SwipeRefresh(
                refreshing = screenState?.initialLoading ?: false,
                onRefresh = { viewModel.onEvent(JourneyEvent.Refresh) }
            ) {
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding()),
                    verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.itemSpacing),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null state leaves the list with no items, and no event is sent.
                    val state = screenState ?: run {
                        ErrorUtils.noOp()
                        return@LazyColumn
                    }

                    when (state) {
                        is ScreenState.Loading -> {
                            // A single skeleton row stands in for the whole list during the first
                            // load.
                            item {
                                JourneysSkeleton(state.loadingIndicator)
                            }
                        }

                        is ScreenState.Empty -> {
                            item {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    EmptyView(uiEmpty = state.emptyState)
                                }
                                // Sent from inside the item's content, so it goes out each time
                                // this Empty item composes, not once per state change.
                                viewModel.onEvent(JourneyEvent.Loading)
                            }
                        }

                        is ScreenState.Data -> {
                            // Keys come from resourceItemId, so a Data state with two items
                            // sharing an id fails when the list lays out; contentType groups items
                            // by their runtime class name, for example two items of the same class
                            // share one type.
                            items(
                                count = state.items.size,
                                key = { index -> state.items[index].resourceItemId },
                                contentType = { index -> state.items[index]::class.java.simpleName },
                                itemContent = { index ->
                                    drawResourceItem(uiResourceItem = state.items[index])
                                }
                            )

                            // Adds one trailing skeleton row while the next page loads; with no
                            // indicator, the list ends at the last item.
                            state.moreLoadingIndicator?.let {
                                item {
                                    JourneysSkeleton(it)
                                }
                            }

                            // Sent while the list content is being built, so it goes out whenever
                            // a Data state is laid out, including after LoadMore appends items.
                            viewModel.onEvent(JourneyEvent.Initial)
                        }

                        is ScreenState.Error -> {
                            item {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    ErrorView(uiError = state.errorState)
                                }
                                // As with Empty, Retry is sent each time this error item composes.
                                viewModel.onEvent(JourneyEvent.Retry)
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Takes the caller's context so the activity starts from the current screen.
 */
@Composable
fun HandleNavigation(context: Context, viewModel: EnrollmentListViewModel, navigationState: NavigationState) {
    when (navigationState) {
        // Idle does nothing, so no intent is built and no event is sent.
        NavigationState.Idle -> {
            ErrorUtils.noOp()
        }
        is NavigationState.OpenEntry -> {
            val intent = EnrollmentDetailsActivity.createIntent(context, navigationState.enrollmentId)
            context.startActivity(intent)
            // Sent right after startActivity returns.
            viewModel.onEvent(JourneyEvent.NavigationHandled)
        }
    }
}
