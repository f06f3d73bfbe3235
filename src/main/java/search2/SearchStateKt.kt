package search2

import app.auth3.GardeLorAction
import app.auth3.GardeLorState
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.message.ErrorMessageMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import ui.button.UiButton
import app.ui.error.UiGeneric
import ui.snackbar.UiSnackbar
import app.user2.PeerToPeerUser
import app.util3.ErrorMessage
import searchitem.SearchItemMapper

// Results already on screen are kept; otherwise the loading state decides which screen is shown.
fun createSearchState(store: Store, gardeLorState: GardeLorState): SearchState {
    val networkUsers = gardeLorState.networkSearch
    val searchLoadingState = gardeLorState.searchLoadingState
    // Null network results means no search has completed, which shows Idle; an empty list means a
    // completed search with no hits.
    return when (searchLoadingState) {
        SimpleLoadingState.Idle -> {
            when (networkUsers) {
                null -> createIdleState(store, gardeLorState)
                else -> when {
                    networkUsers.isEmpty() -> createEmptyState(store, gardeLorState)
                    else -> createDataState(store, gardeLorState)
                }
            }
        }
        // With results already listed, a reload or failure keeps them and reports through the Data
        // screen instead of replacing it.
        SimpleLoadingState.Loading -> when {
            networkUsers.isNullOrEmpty() -> createLoadingState(store, gardeLorState)
            else -> createDataState(store, gardeLorState)
        }
        is SimpleLoadingState.Error -> when {
            networkUsers.isNullOrEmpty() -> {
                // The cast holds because this branch matches only an Error state.
                createErrorState(
                    store,
                    gardeLorState,
                    (gardeLorState.searchLoadingState as SimpleLoadingState.Error).error
                )
            }
            else -> createDataState(store, gardeLorState)
        }
    }
}

fun createDataState(store: Store, gardeLorState: GardeLorState): SearchState.Data {
    val topNavigation = createTopNavigation(store, gardeLorState)
    val currentSearch = gardeLorState.query.text
    val networkSearch = gardeLorState.networkSearch
    // Each row's click captures its own user, so a tap reports that user's id.
    val searchList = networkSearch?.map { user ->
        SearchItemMapper.toSearchItem(
            user = user,
            action = { dispatchItemClick(store, user) }
        )
    } ?: emptyList()
    val searchLoadingState = gardeLorState.searchLoadingState
    // A cursor alone is not enough: with no results there is no list for a loader row to follow.
    // Example: cursor present with 0 users gives false.
    val canLoadMore = gardeLorState.cursor != null && !gardeLorState.networkSearch.isNullOrEmpty()
    val moreLoadingState = gardeLorState.moreLoadingState
    // Passes the full loading states; the first-search error wins over the next-page error.
    val errorMessage = createErrorMessage(
        store = store,
        searchLoadingState = gardeLorState.searchLoadingState,
        moreLoadingState = gardeLorState.moreLoadingState
    )
    return SearchState.Data(
        uiTopNavigation = topNavigation,
        currentSearch = currentSearch,
        searchList = searchList,
        searchLoadingState = searchLoadingState,
        canLoadMore = canLoadMore,
        moreLoadingState = moreLoadingState,
        errorMessage = errorMessage
    )
}

private fun dispatchItemClick(store: Store, user: PeerToPeerUser) {
    store.dispatch(GardeLorAction.EntryTapped(user.userId))
}

fun createEmptyState(store: Store, gardeLorState: GardeLorState): SearchState.Empty {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Empty(
        uiTopNavigation = topNavigation,
    )
}

/**
 * Only one snackbar is returned; when both states are errors, the first-search error is shown and
 * the next-page one waits until that is cleared.
 */
private fun createErrorMessage(
    store: Store,
    searchLoadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState
): UiSnackbar? {
    return when {
        searchLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                message = ErrorMessageMapper.toErrorMessage(searchLoadingState.error),
                action = { dispatchOpenErrorMessage(store, searchLoadingState) },
                uiSnackbarAction = UiSnackbar.UiSnackbarAction(
                    title = ResourceOrString.ofResource(ResourceIds.errorSnackbarActionTitle),
                    action = { dispatchRetrySearch(store) }
                )
            )
        }
        moreLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                message = ErrorMessageMapper.toErrorMessage(moreLoadingState.error),
                action = { dispatchOpenMoreError(store, moreLoadingState) },
                uiSnackbarAction = UiSnackbar.UiSnackbarAction(
                    title = ResourceOrString.ofResource(ResourceIds.errorSnackbarActionTitle),
                    action = { dispatchRetryMore(store) }
                )
            )
        }
        else -> null
    }
}

private fun dispatchOpenErrorMessage(store: Store, loadingState: SimpleLoadingState) {
    // The cast holds because the caller passes this only from its Error branch; the error id tells
    // the store which error was handled.
    store.dispatch(GardeLorAction.ErrorHandled((loadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchOpenMoreError(store: Store, loadingState: SimpleLoadingState) {
    // Same cast rule as above, for the next-page error.
    store.dispatch(GardeLorAction.ErrorHandled((loadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchRetrySearch(store: Store) {
    store.dispatch(GardeLorAction.BackPressed)
}

private fun dispatchRetryMore(store: Store) {
    store.dispatch(GardeLorAction.InviteSent)
}

/**
 * The error text is passed in by the caller, while the on-screen content is fixed.
 */
fun createErrorState(
    store: Store,
    gardeLorState: GardeLorState,
    errorMessage: ErrorMessage
): SearchState.Error {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Error(
        uiTopNavigation = topNavigation,
        errorState = createErrorContent(store),
        error = errorMessage
    )
}

private fun createErrorContent(store: Store): UiGeneric {
    return UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.searchErrorTitle),
        subtitle = ResourceOrString.ofResource(ResourceIds.searchErrorSubtitle),
        button = UiButton(
            title = ResourceOrString.ofResource(ResourceIds.searchErrorButtonTitle),
            startIcon = ImageContent.ResourceIcon(DrawableIds.errorButtonIcon),
            actionCallback = { dispatchRetry(store) }
        )
    )
}

private fun dispatchRetry(store: Store) {
    store.dispatch(GardeLorAction.BackPressed)
}

fun createIdleState(store: Store, gardeLorState: GardeLorState): SearchState.Idle {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Idle(
        uiTopNavigation = topNavigation
    )
}

fun createLoadingState(store: Store, gardeLorState: GardeLorState): SearchState.Loading {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Loading(
        uiTopNavigation = topNavigation
    )
}

private fun createTopNavigation(store: Store, gardeLorState: GardeLorState): TopAppBarState.SearchTopAppBar {
    // A null search text shows as an empty field.
    val textToDisplay = gardeLorState.searchText.orEmpty()
    val searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.searchPlaceholder)
    return TopAppBarState.SearchTopAppBar(
        topNavigationIcon = NavigationIcon.Up(iconAction = { dispatchBackClick(store) }),
        focusWhenCreated = true,
        onSearch = { dispatchRetryClick(store) },
        onClear = { dispatchCloseClick(store) },
        textToDisplay = textToDisplay,
        onTextChanged = { dispatchTextChange(store, it) },
        searchPlaceholderText = searchPlaceholderText,
    )
}

private fun dispatchBackClick(store: Store) {
    store.dispatch(GardeLorAction.CloseClicked)
}

private fun dispatchRetryClick(store: Store) {
    store.dispatch(GardeLorAction.SearchCleared)
}

private fun dispatchCloseClick(store: Store) {
    store.dispatch(GardeLorAction.ScreenShown)
}

private fun dispatchTextChange(store: Store, text: String) {
    store.dispatch(GardeLorAction.TextChanged(text))
}
