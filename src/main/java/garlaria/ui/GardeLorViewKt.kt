/*
 * Shows a paged, pull-to-refresh list of resource items driven by GardeLorViewModel state.
 * GardeLorView builds the view model from an assisted factory reached through the hosting
 * activity's Hilt entry point, passing in the NavigationStore. It then observes the view model's
 * LiveData state and picks a body for each SearchState variant. Only Data reaches UserListView.
 * That view sends LoadMoreRequested when scrolling nears the end and RetryRequested on
 * swipe-to-refresh, so paging and refresh both go back through viewModel.dispatch and return as
 * new state.
 */
package garlaria.ui

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import app.auth3.GardeLorAction
import app.compose.lazy.OnBottomReached
import app.feed.items.skeleton
import app.topbar.TopNavigation
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.view2.SwipeRefresh
import colleague.ColleagueItem
import com.calvinor.android.app.BaseComponentActivity
import dagger.hilt.android.EntryPointAccessors
import navigation.NavigationStore
import search2.SearchState.Data
import search2.SearchState.Empty
import search2.SearchState.Error
import search2.SearchState.Idle
import search2.SearchState.Loading
import ui.resourceitem.drawResourceItem
import ui.theme.DesignSystemTheme
import gardelor.GardeLorViewModel

@Composable
fun GardeLorView(
    navigationStore: NavigationStore,
) {
    // The cast needs the composition to run with an Activity as its context; any other Context
    // type fails the cast at runtime.
    val activity = LocalContext.current as Activity
    // The factory comes through the activity-scoped entry point because this composable function
    // cannot receive injected dependencies itself.
    val viewModelAssistedFactory = EntryPointAccessors
        .fromActivity(activity, BaseComponentActivity.ViewModelFactoryEntryPoint::class.java)
        .garlaRiaViewModelFactory()
    val viewModelFactory: ViewModelProvider.Factory =
        GardeLorViewModel.provideFactory(viewModelAssistedFactory, navigationStore)
    // viewModel() uses the factory only when no instance exists yet for this owner, so
    // recompositions get the same view model back.
    val viewModel: GardeLorViewModel = viewModel(factory = viewModelFactory)
    // observeAsState without an initial value yields null until the first emission, and both
    // Scaffold slots draw nothing in that case.
    val state = viewModel.state.observeAsState()

    // The top bar depends only on a state being present, so it stays the same across every
    // variant.
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = rememberScaffoldState(),
        topBar = {
            when (val s = state.value) {
                null -> Unit
                else -> TopNavigation(uiTopNavigation = s.uiTopNavigation)
            }
        },
        content = { paddingValues ->
            when (val currentState = state.value) {
                // Idle also draws nothing. Empty and Error pad themselves with the theme's top
                // spacing, and only Data receives the Scaffold's paddingValues.
                null -> Unit
                is Idle -> Unit
                is Loading -> skeleton(uiItem = currentState.loadingState.loadingState)
                is Empty -> Box(
                    modifier = Modifier.padding(
                        top = DesignSystemTheme.dimensions.space.top
                    ),
                    content = { EmptyView(uiEmpty = currentState.emptyState) }
                )

                is Data -> UserListView(
                    viewModel = viewModel,
                    state = currentState,
                    paddingValues = paddingValues
                )

                is Error -> Box(
                    modifier = Modifier.padding(
                        top = DesignSystemTheme.dimensions.space.top
                    ),
                    content = { ErrorView(uiError = currentState.errorState) },
                )
            }
        }
    )
}

/**
 * This wraps the next-page dispatch so the scroll trigger in UserListView only needs a plain
 * lambda.
 */
private fun onInviteFirstAction(viewModel: GardeLorViewModel) {
    viewModel.dispatch(GardeLorAction.LoadMoreRequested)
}

/**
 * Swipe-to-refresh goes through this, so a refresh reaches the view model as RetryRequested.
 */
private fun onInviteSecondAction(viewModel: GardeLorViewModel) {
    viewModel.dispatch(GardeLorAction.RetryRequested)
}

@Composable
fun UserListView(
    viewModel: GardeLorViewModel,
    state: Data,
    paddingValues: PaddingValues,
) {
    // The same remembered state feeds both OnBottomReached and the LazyColumn, so the trigger
    // reads the exact scroll position the user sees.
    val listState: LazyListState = rememberLazyListState()
    // Requests the next page once the last visible item is within 2 of the end; stateFlow is passed
    // so a load already in flight does not fire again.
    listState.OnBottomReached(
        buffer = 2,
        canLoadMoreFlow = viewModel.stateFlow,
        loadMore = { onInviteFirstAction(viewModel) }
    )

    // The spinner follows isSearchLoading, so it stays visible until the view model publishes a
    // Data state with that flag cleared.
    SwipeRefresh(
        refreshing = state.isSearchLoading,
        onRefresh = { onInviteSecondAction(viewModel) },
        content = {
            val list = state.searchList
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = paddingValues,
            ) {
                // Item keys are resourceItemId values and must be unique within searchList,
                // because LazyColumn rejects duplicate keys. The content type is the item's
                // runtime class name, so compositions are reused only between items of the same
                // class.
                items(
                    count = list.size,
                    key = { index -> list[index].resourceItem.resourceItemId },
                    contentType = { index -> list[index].javaClass.simpleName },
                    itemContent = { index ->
                        val item: ColleagueItem = list[index]
                        Row {
                            drawResourceItem(
                                uiResourceItem = item.resourceItem,
                                itemContent = item.content,
                            )
                        }
                    }
                )
                // Trailing skeleton while the next page is loading
                if (state.pagination != null)
                    // The pagination value is both the switch and the skeleton's model, so
                    // clearing it removes the trailing row.
                    item { skeleton(uiItem = state.pagination) }
            }
        },
    )
}
