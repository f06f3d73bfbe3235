/*
 * Turns a HistoryState into the ScreenState that the history screen renders. mapScreenState is the
 * entry point: it checks the navigation level first, then whether an authenticated owner exists,
 * then the initial load state together with the displayed entries, and picks a loading, empty,
 * error or data screen. Every variant shares the same expanded header and an up-arrow toolbar. All
 * behaviour lives in lambdas that dispatch Event values back into the passed Store, so the
 * produced state holds callbacks but no logic of its own.
 */
package app.calltoaction.state

import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.dategrouping.groupByFormattedDate
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.history.Event
import app.history.HistoryAction
import app.history.HistoryState
import app.history.NavEvent
import app.message.toErrorMessage
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.expanded.UiExpandedTitle
import ui.snackbar.UiSnackbar
import ui.button.UiButton

/**
 * Builds the data screen from entries that are already loaded; header, toolbar, grouped list,
 * paging flags and any snackbar error message are all derived from the same historyState snapshot.
 */
internal fun buildHistoryScreen(store: Store<HistoryState, HistoryAction>,
                       historyState: HistoryState,
                       items: List<ResourceItem>,
                       dateTimeFormatter: DateTimeFormatter
): ScreenState.History {
    val header = createHeaderState()
    // Each grouped row's tap callback dispatches EntryTapped with that item's id, so the store
    // decides about navigation, which later comes back as NavEvent.OpenHistory.
    val groupedItems = items.groupByFormattedDate(dateTimeFormatter) { store.dispatch(Event.EntryTapped(resourceItemId = it.resourceItemId)) }
    // More can load only while a cursor exists and the list is non-empty, e.g. cursor set with
    // zero items gives false. Only the snackbar's errorMessage is kept here; an initial-load error
    // takes precedence over a pagination error.
    val uiState = CallToActionState.Data(expandedTitle = header,
            uiTopNavigation = store.createToolbarState(historyState),
            historyList = groupedItems,
            initialLoadingState = historyState.initialLoadingState,
            canLoadMore = historyState.cursor != null && items.isNotEmpty(),
            moreLoadingState = historyState.moreLoadingState,
            errorMessage = store.createBottomBar(historyState.initialLoadingState, historyState.moreLoadingState)?.errorMessage
    )

    return ScreenState.History(uiState)
}

/**
 * Used when entries are non-null but empty, giving the Empty variant; its toolbar never shows a
 * title because no state is passed.
 */
internal fun createLoadingScreen(store: Store<HistoryState, HistoryAction>) = ScreenState.History(CallToActionState.Empty(
        expandedTitle = createHeaderState(),
        uiTopNavigation = store.createToolbarState(null)
))

/**
 * Picks at most one snackbar, checking the first-load error before the pagination error; the
 * dismiss callback reports the shown message id as handled.
 */
private fun Store<HistoryState, HistoryAction>.createBottomBar(firstLoadState: SimpleLoadingState, paginationLoadingState: SimpleLoadingState): UiSnackbar? = when {
    firstLoadState is SimpleLoadingState.Error -> {
        UiSnackbar(
                errorMessage = firstLoadState.errorMessage.toErrorMessage(),
                dismissCallback = {
                    dispatch(Event.ErrorHandled(firstLoadState.errorMessage.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.ofResource(ResourceIds.snackbarAction),
                        callback = {
                            dispatch(Event.Search)
                        }
                )
        )
    }
    // Reached only when the first load is not in error; unlike the first-load case, its action
    // dispatches Event.Close.
    paginationLoadingState is SimpleLoadingState.Error -> {
        UiSnackbar(
                errorMessage = paginationLoadingState.errorMessage.toErrorMessage(),
                dismissCallback = {
                    dispatch(Event.ErrorHandled(paginationLoadingState.errorMessage.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.ofResource(ResourceIds.snackbarAction),
                        callback = {
                            dispatch(Event.Close)
                        }
                )
        )
    }
    else -> null
}

/**
 * Full-screen error shown when the first load failed and there is nothing to list, carrying the
 * retry block and the raw error message.
 */
internal fun createInitialLoadingScreen(store: Store<HistoryState, HistoryAction>, initialLoadingState: SimpleLoadingState.Error): ScreenState.History {
    return ScreenState.History(CallToActionState.Error(createHeaderState(),
            store.createToolbarState(null),
            store.createRetryState(),
            initialLoadingState.errorMessage))
}

/**
 * The retry button dispatches Event.Search, the same event as the first-load snackbar action.
 */
private fun Store<HistoryState, HistoryAction>.createRetryState() = UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.retryTitle),
        subtitle = ResourceOrString.ofResource(ResourceIds.retrySubtitle),
        button = UiButton(
                title = ResourceOrString.ofResource(ResourceIds.retryButton),
                startIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.retryIcon),
                actionCallback = { dispatch(Event.Search) }
        )
)

/**
 * Navigation events win over everything else, so a pending OpenHistory or Finished level is
 * returned even while data is loading.
 */
internal fun mapScreenState(store: Store<HistoryState, HistoryAction>,
                         dateTimeFormatter: DateTimeFormatter,
                         historyState: HistoryState): ScreenState {
    return when (val uiEvent = historyState.level) {
        is NavEvent.OpenHistory -> ScreenState.OpenEntry(uiEvent.historyEntry)
        is NavEvent.Finished -> ScreenState.Finished(uiEvent.isFinished)
        NavEvent.Idle -> {
            val entries = historyState.displayedEntries
            // Anything but Authenticated, or an Authenticated state without an owner, yields the
            // Loading variant and no history data.
            when ((historyState.ownerState as? AuthState.Authenticated)?.owner) {
                null -> ScreenState.History(CallToActionState.Loading(
                        expandedTitle = createHeaderState(),
                        uiTopNavigation = store.createToolbarState(historyState)
                ))
                else -> when (val state = historyState.initialLoadingState) {
                    // With no load running, null entries mean nothing was fetched yet and show
                    // Loading, while an empty list means a finished empty result and shows Empty.
                    SimpleLoadingState.Idle -> when {
                        entries == null -> createEmptyScreen(store)
                        entries.isEmpty() -> createLoadingScreen(store)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                    // While loading, null and empty lists both keep the Loading screen; existing
                    // entries stay visible during a reload.
                    SimpleLoadingState.Loading -> when {
                        entries.isNullOrEmpty() -> createEmptyScreen(store)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                    is SimpleLoadingState.Error -> when {
                        // A failed first load hides the list only when there is nothing to show;
                        // otherwise the data screen stays and the error surfaces as a snackbar
                        // message.
                        entries.isNullOrEmpty() -> createInitialLoadingScreen(store, state)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                }
            }
        }
    }
}

/**
 * Despite the name, this produces the Loading variant, with a title-less toolbar.
 */
internal fun createEmptyScreen(store: Store<HistoryState, HistoryAction>): ScreenState.History = ScreenState.History(CallToActionState.Loading(
        createHeaderState(),
        store.createToolbarState(null)
))

/**
 * A null state, as passed by the loading, empty and error screens, always gives a toolbar without
 * a title.
 */
private fun Store<HistoryState, HistoryAction>.createToolbarState(state: HistoryState?): TopAppBarState.Regular {
    val title = when {
        // The title appears only when the state says so, for example once the expanded header has
        // scrolled away.
        state?.isNavShouldShowTitle() == true -> ResourceOrString.ofResource(ResourceIds.historyTitle)
        else -> null
    }
    return TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up {
                dispatch(Event.Back)
            },
            topAppBarTitle = title
    )
}

/**
 * Shared header used by every history screen variant, built from fixed resources with no state
 * input.
 */
private fun createHeaderState() = UiExpandedTitle(
        title = ResourceOrString.ofResource(ResourceIds.historyTitle),
        subtitle = ResourceOrString.ofResource(ResourceIds.historySubtitle),
        subtitleIconResId = DrawableIds.headerIcon
)
