/*
 * Turns the store's GardeLorState into the SearchState the screen renders. createSearchState
 * chooses the variant from searchLoadingState and networkSearch, then delegates to one builder per
 * variant. Every builder shares createTopNavigation, and the list rows, snackbar and retry buttons
 * get callbacks that do nothing but dispatch GardeLorActions to the same store. No state is
 * changed here; every effect goes through store.dispatch.
 */
package search2

import app.auth3.GardeLorAction
import app.auth3.GardeLorState
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.message.ErrorMessageMapper
import app.store3.Action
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
fun createSearchState(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): SearchState {
    val networkUsers = gardeLorState.networkSearch
    val searchLoadingState = gardeLorState.searchLoadingState
    // Traced by case: Idle with null gives Idle, Idle with an empty list gives Empty, and Loading
    // or Error with null or empty gives the full-screen Loading or Error. Any non-empty list gives
    // Data, so Loading with five users still shows Data with isSearchLoading true.
    return when (searchLoadingState) {
        SimpleLoadingState.Idle -> {
            when (networkUsers) {
                // Only the Idle branch tells null apart from an empty list; the Loading and Error
                // branches treat both alike.
                null -> createIdleState(store, gardeLorState)
                else -> when {
                    networkUsers.isEmpty() -> createEmptyState(store, gardeLorState)
                    else -> createDataState(store, gardeLorState)
                }
            }
        }
        SimpleLoadingState.Loading -> when {
            networkUsers.isNullOrEmpty() -> createLoadingState(store, gardeLorState)
            else -> createDataState(store, gardeLorState)
        }
        is SimpleLoadingState.Error -> when {
            networkUsers.isNullOrEmpty() -> {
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

fun createDataState(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): SearchState.Data {
    val topNavigation = createTopNavigation(store, gardeLorState)
    val currentSearch = gardeLorState.query.text
    val networkSearch = gardeLorState.networkSearch
    // Each row's click dispatches OnEntryTapped with that row's user id; a null list yields no
    // rows rather than failing.
    val searchList = networkSearch?.map { user ->
        SearchItemMapper.toSearchItem(
            user = user,
            action = { dispatchItemClick(store, user) }
        )
    } ?: emptyList()
    val searchLoadingState = gardeLorState.searchLoadingState
    // Both conditions are needed: a cursor with a null or empty list gives false, as does a full
    // list with no cursor.
    val canLoadMore = gardeLorState.cursor != null && !gardeLorState.networkSearch.isNullOrEmpty()
    val moreLoadingState = gardeLorState.moreLoadingState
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

private fun dispatchItemClick(store: Store<GardeLorState, Action>, user: PeerToPeerUser) {
    store.dispatch(GardeLorAction.OnEntryTapped(user.userId))
}

fun createEmptyState(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): SearchState.Empty {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Empty(
        uiTopNavigation = topNavigation,
    )
}

private fun createErrorMessage(
    store: Store<GardeLorState, Action>,
    searchLoadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState
): UiSnackbar? {
    // The search error is checked first, so when both states are Error only the search snackbar,
    // retrying with SearchRetried, is shown.
    return when {
        searchLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(searchLoadingState.error),
                dismissCallback = { dispatchOpenErrorMessage(store, searchLoadingState) },
                action = UiSnackbar.UiSnackbarAction(
                    name = ResourceOrString.ofResource(ResourceIds.RETRY),
                    callback = { dispatchRetrySearch(store) }
                )
            )
        }
        moreLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(moreLoadingState.error),
                dismissCallback = { dispatchOpenMoreError(store, moreLoadingState) },
                action = UiSnackbar.UiSnackbarAction(
                    name = ResourceOrString.ofResource(ResourceIds.RETRY),
                    callback = { dispatchRetryMore(store) }
                )
            )
        }
        else -> null
    }
}

/**
 * The cast only succeeds for an Error state; the snackbar branches above pass exactly that, and
 * any other state would throw ClassCastException.
 */
private fun dispatchOpenErrorMessage(store: Store<GardeLorState, Action>, loadingState: SimpleLoadingState) {
    store.dispatch(GardeLorAction.OnErrorHandled((loadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchOpenMoreError(store: Store<GardeLorState, Action>, loadingState: SimpleLoadingState) {
    store.dispatch(GardeLorAction.OnErrorHandled((loadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchRetrySearch(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.SearchRetried)
}

private fun dispatchRetryMore(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.LoadMoreRetried)
}

/**
 * The caller supplies the message, taken from the Error loading state, while the visible content
 * is fixed and the same for every error.
 */
fun createErrorState(
    store: Store<GardeLorState, Action>,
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

/**
 * The button dispatches SearchRetried, the same action as the snackbar's retry for a failed
 * search.
 */
private fun createErrorContent(store: Store<GardeLorState, Action>): UiGeneric {
    return UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.ERROR_TITLE),
        subtitle = ResourceOrString.ofResource(ResourceIds.ERROR_SUBTITLE),
        button = UiButton(
            title = ResourceOrString.ofResource(ResourceIds.RETRY_BUTTON),
            startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
            actionCallback = { dispatchRetry(store) }
        )
    )
}

private fun dispatchRetry(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.SearchRetried)
}

fun createIdleState(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): SearchState.Idle {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Idle(
        uiTopNavigation = topNavigation
    )
}

fun createLoadingState(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): SearchState.Loading {
    val topNavigation = createTopNavigation(store, gardeLorState)
    return SearchState.Loading(
        uiTopNavigation = topNavigation
    )
}

/**
 * The shown text comes from searchText, with null shown as empty, whereas Data.currentSearch reads
 * query.text instead.
 */
private fun createTopNavigation(store: Store<GardeLorState, Action>, gardeLorState: GardeLorState): TopAppBarState.Search {
    val textToDisplay = gardeLorState.searchText.orEmpty()
    val searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.searchPlaceholder)
    // Every callback is a closure over the store, so the top bar needs no other reference to
    // dispatch.
    return TopAppBarState.Search(
        topNavigationIcon = NavigationIcon.Up(iconAction = { dispatchBackClick(store) }),
        focusWhenCreated = true,
        onSearch = { dispatchSearchClick(store) },
        onClear = { dispatchClearClick(store) },
        textToDisplay = textToDisplay,
        onTextChanged = { dispatchTextChange(store, it) },
        searchPlaceholderText = searchPlaceholderText,
    )
}

private fun dispatchBackClick(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.CloseClicked)
}

private fun dispatchSearchClick(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.SearchRequested)
}

private fun dispatchClearClick(store: Store<GardeLorState, Action>) {
    store.dispatch(GardeLorAction.SearchCleared)
}

/**
 * Dispatched on every edit with the full new text; searching itself waits for SearchRequested.
 */
private fun dispatchTextChange(store: Store<GardeLorState, Action>, text: String) {
    store.dispatch(GardeLorAction.OnTextChanged(text))
}
