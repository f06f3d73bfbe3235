/*
 * Turns a SavedItemState snapshot into a ScreenResult for the saved items screen. Every button,
 * snackbar action, item tap and up icon in that result dispatches a MenuAction on the given store.
 * createScreenState picks a result by completion level first, then by whether an owner is
 * authenticated, then by the initial loading state together with the visible list. Once items are
 * present it always uses createLoadedState, so a reload or a failed reload keeps them on screen.
 * Callbacks capture the store and the state values that were passed in when they were built.
 */
package ui.savedItems

import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.event.mapper.toItem
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.message.ErrorMessageMapper
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString.Companion.ofResource
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState.Regular
import ui.button.UiButton
import app.ui.error.UiGeneric
import app.ui.expanded.UiExpandedTitle
import ui.snackbar.UiSnackbar
import ui.snackbar.UiSnackbar.UiSnackbarAction
import feedback.MenuAction
import feedback.Completion
import feedback.Intent2
import feedback.Navigation
import feedback.Outcome
import feedback.SavedItemState

fun createScreenState(
    store: Store<SavedItemState, Intent2>,
    savedItemState: SavedItemState,
    dateTimeFormatter: DateTimeFormatter,
): ScreenResult {
    // Only Dismiss keeps the screen open; Finished passes fromUp through and OpenSavedItem passes
    // its entry through, without looking at the rest of the state.
    return when (val level = savedItemState.level) {
        Completion.Dismiss -> {
            val list = savedItemState.visibleItems
            // Without an authenticated owner the screen keeps showing the loading state.
            if ((savedItemState.ownerState as? AuthState.Authenticated)?.owner == null) {
                // Unlike createLoadingScreen, this passes the real state to the top bar, so the
                // toolbar title can still appear here.
                ScreenResult.SavedItems(ScreenState.Loading(createExpandedTitle(), createTopNavigation(store, savedItemState)))
            } else {
                when (val loadingState = savedItemState.initialLoadingState) {
                    // In Idle a null list still shows the loading screen, and only a non-null
                    // empty list shows the empty state.
                    SimpleLoadingState.Idle -> {
                        when {
                            list == null -> createLoadingScreen(store)
                            list.isEmpty() -> createEmptyState(store)
                            else -> createLoadedState(store, savedItemState, list, dateTimeFormatter)
                        }
                    }
                    // While loading, null and empty lists both show the skeleton screen; existing
                    // items stay visible and the Data state reports the load through isLoading.
                    SimpleLoadingState.Loading -> {
                        if (list.isNullOrEmpty()) {
                            createLoadingScreen(store)
                        } else {
                            createLoadedState(store, savedItemState, list, dateTimeFormatter)
                        }
                    }
                    is SimpleLoadingState.Error -> {
                        // The full-screen error appears only when there is nothing to show;
                        // otherwise the error surfaces as the snackbar built by createMenuState.
                        if (list.isNullOrEmpty()) {
                            createErrorScreen(store, loadingState)
                        } else {
                            createLoadedState(store, savedItemState, list, dateTimeFormatter)
                        }
                    }
                }
            }
        }
        is Completion.Finished -> ScreenResult.Finished(level.fromUp)
        is Completion.OpenSavedItem -> ScreenResult.OpenEntry(level.entry)
    }
}

fun createLoadedState(
    store: Store<SavedItemState, Intent2>,
    savedItemState: SavedItemState,
    items: List<ResourceItem>,
    dateTimeFormatter: DateTimeFormatter
): ScreenResult.SavedItems {
    // The menu is visible only while menuItemState is Navigation.Open, and its single delete
    // option dispatches RequestDeleteItem for the open resource.
    val menuItemState = when (savedItemState.menuItemState) {
        Navigation.Closed -> MenuItemState.Hidden
        is Navigation.Open -> MenuItemState.Visible(
            ItemSelection.Simple(
                listOf(
                    ActionOption.Simple(
                        title = ofResource(ResourceIds.deleteItem),
                        iconResId = DrawableIds.deleteIcon,
                        actionCallback = { dispatchOpenItem(store, savedItemState) }
                    )
                )
            )
        )
    }
    // canLoadMore needs both a cursor and at least one item; for example, a set cursor with an
    // empty list gives false.
    return ScreenResult.SavedItems(
        ScreenState.Data(
            expandedTitle = createExpandedTitle(),
            uiTopNavigation = createTopNavigation(store, savedItemState),
            savedItemList = items.map { it.toItem(dateTimeFormatter) { dispatchItemClick(store, it) } },
            loadingState = savedItemState.initialLoadingState,
            canLoadMore = savedItemState.cursor != null && items.isNotEmpty(),
            moreLoadingState = savedItemState.moreLoadingState,
            errorMessage = createMenuState(
                store,
                savedItemState.initialLoadingState,
                savedItemState.moreLoadingState,
                savedItemState.deleteEntriesLoadingState,
            ),
            menuItemState = menuItemState,
        )
    )
}

private fun dispatchOpenItem(store: Store<SavedItemState, Intent2>, savedItemState: SavedItemState) {
    // The cast holds because this callback is created only in the Navigation.Open branch, from the
    // same captured state.
    store.dispatch(MenuAction.RequestDeleteItem((savedItemState.menuItemState as Navigation.Open).resourceId))
}

private fun dispatchItemClick(store: Store<SavedItemState, Intent2>, item: ResourceItem) {
    // Each row's tap sends the resourceItemId of the item that row was mapped from.
    store.dispatch(MenuAction.OnEntryTapped(item.resourceItemId))
}

fun createEmptyState(store: Store<SavedItemState, Intent2>): ScreenResult.SavedItems {
    return ScreenResult.SavedItems(ScreenState.Empty(createExpandedTitle(), createTopNavigation(store, null)))
}

private fun createMenuState(
    store: Store<SavedItemState, Intent2>,
    initialLoadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
    deleteLoadingState: Map<String, Outcome>,
): UiSnackbar? {
    // Picks the first failed delete in the map's iteration order, so only one delete failure is
    // offered at a time.
    val entry = deleteLoadingState.entries.firstOrNull { it.value is Outcome.Error }
    // Branch order sets priority, and at most one snackbar is returned: if the initial load and
    // the load-more both failed, only the initial error is shown, and delete failures show only
    // when neither load failed.
    return when {
        // Dismissing dispatches OnErrorHandled with this error's id, and the retry action
        // dispatches Save.
        initialLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(initialLoadingState.error),
                dismissCallback = { dispatchItemDelete(store, initialLoadingState) },
                action = UiSnackbarAction(
                    name = ofResource(ResourceIds.retry),
                    callback = { dispatchRetry(store) }
                )
            )
        }
        // Dismissing clears this error by its id in the same way, while the action dispatches
        // Cancel.
        moreLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(moreLoadingState.error),
                dismissCallback = { dispatchItemRemove(store, moreLoadingState) },
                action = UiSnackbarAction(
                    name = ofResource(ResourceIds.retry),
                    callback = { dispatchDismissMenu(store) }
                )
            )
        }
        // Dismissing dispatches OnDeleteErrorHandled for the entry's key, and the retry action
        // requests deletion of that same key again.
        entry != null -> {
            UiSnackbar(
                errorMessage = ofResource(ResourceIds.deleteItemError),
                dismissCallback = { dispatchEntryDelete(store, entry) },
                action = UiSnackbarAction(
                    name = ofResource(ResourceIds.retry),
                    callback = { dispatchEntryOpen(store, entry) }
                )
            )
        }
        else -> null
    }
}

private fun dispatchEntryDelete(store: Store<SavedItemState, Intent2>, entry: Map.Entry<String, Outcome>) {
    store.dispatch(MenuAction.OnDeleteErrorHandled(entry.key))
}

private fun dispatchEntryOpen(store: Store<SavedItemState, Intent2>, entry: Map.Entry<String, Outcome>) {
    store.dispatch(MenuAction.RequestDeleteItem(entry.key))
}

private fun dispatchItemDelete(store: Store<SavedItemState, Intent2>, initialLoadingState: SimpleLoadingState) {
    // The cast holds because this is called only from the lambda built inside the initial-load
    // Error branch.
    store.dispatch(MenuAction.OnErrorHandled((initialLoadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchRetry(store: Store<SavedItemState, Intent2>) {
    store.dispatch(MenuAction.Save)
}

private fun dispatchItemRemove(store: Store<SavedItemState, Intent2>, moreLoadingState: SimpleLoadingState) {
    // The cast holds because this is called only from the load-more Error branch.
    store.dispatch(MenuAction.OnErrorHandled((moreLoadingState as SimpleLoadingState.Error).error.id))
}

private fun dispatchDismissMenu(store: Store<SavedItemState, Intent2>) {
    store.dispatch(MenuAction.Cancel)
}

/**
 * The top bar gets null state here, so this screen never shows a toolbar title.
 */
fun createErrorScreen(store: Store<SavedItemState, Intent2>, initialLoadingState: SimpleLoadingState.Error): ScreenResult.SavedItems {
    return ScreenResult.SavedItems(
        ScreenState.Error(
            expandedTitle = createExpandedTitle(),
            errorState = createErrorState(store),
            error = initialLoadingState.error,
            uiTopNavigation = createTopNavigation(store, null)
        )
    )
}

/**
 * The retry button dispatches Save, the same intent as the initial-load snackbar retry.
 */
private fun createErrorState(store: Store<SavedItemState, Intent2>) = UiGeneric(
    title = ofResource(ResourceIds.loadErrorTitle),
    subtitle = ofResource(ResourceIds.loadErrorSubtitle),
    button = UiButton(
        title = ofResource(ResourceIds.loadErrorRetry),
        startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
        actionCallback = { dispatchRetryLoad(store) }
    )
)

private fun dispatchRetryLoad(store: Store<SavedItemState, Intent2>) {
    store.dispatch(MenuAction.Save)
}

fun createLoadingScreen(store: Store<SavedItemState, Intent2>): ScreenResult.SavedItems {
    return ScreenResult.SavedItems(ScreenState.Loading(createExpandedTitle(), createTopNavigation(store, null)))
}

private fun createExpandedTitle(): UiExpandedTitle {
    return UiExpandedTitle(
        title = ofResource(ResourceIds.savedItemsTitle),
        subtitle = ofResource(ResourceIds.savedItemsSubtitle),
        subtitleIconResId = DrawableIds.savedItemsIcon
    )
}

/**
 * The up icon always dispatches Back. The title appears only when a state is supplied and its
 * toolbarTitle is true, so the empty, error and plain loading screens never show it.
 */
private fun createTopNavigation(store: Store<SavedItemState, Intent2>, savedItemState: SavedItemState?): Regular {
    return Regular(
        topNavigationIcon = NavigationIcon.Up(iconAction = { dispatchNavigateUp(store) }),
        topAppBarTitle = if (savedItemState != null && savedItemState.toolbarTitle) {
            ofResource(ResourceIds.savedItemsTitle)
        } else {
            null
        }
    )
}

private fun dispatchNavigateUp(store: Store<SavedItemState, Intent2>) {
    store.dispatch(MenuAction.Back)
}
