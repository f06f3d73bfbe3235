package app.calltoaction.state

import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.dategrouping.groupByFormattedDate
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.history.Event
import app.history.HistoryState
import app.history.NavEvent
import app.message.ErrorMessageMapper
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

internal fun buildHistoryScreen(store: Store,
                       historyState: HistoryState,
                       items: List<ResourceItem>,
                       dateTimeFormatter: DateTimeFormatter
): ScreenState.History {
    val header = createHeaderState()
    // Each grouped row dispatches EntryTapped with its own resourceItemId.
    val groupedItems = items.groupByFormattedDate(dateTimeFormatter) { store.dispatch(Event.EntryTapped(resourceItemId = it.resourceItemId)) }
    val uiState = CallToActionState.Data(header = header,
            toolbarState = store.createToolbarState(historyState),
            items = groupedItems,
            firstLoadState = historyState.firstLoadState,
            hasPagination = historyState.paginationState != null && items.isNotEmpty(),
            paginationLoadingState = historyState.paginationLoadingState,
            snackbar = store.createBottomBar(historyState.firstLoadState, historyState.paginationLoadingState)
    )

    return ScreenState.History(uiState)
}

internal fun createLoadingScreen(store: Store) = ScreenState.History(CallToActionState.Empty(
        header = createHeaderState(),
        toolbarState = store.createToolbarState(null)
))

/**
 * At most one snackbar is shown. A first-load error wins over a pagination error.
 */
private fun Store.createBottomBar(firstLoadState: SimpleLoadingState, paginationLoadingState: SimpleLoadingState): UiSnackbar? = when {
    firstLoadState is SimpleLoadingState.Error -> {
        // The first-load error action retries with Search. Dismissing it marks that error id as
        // handled.
        UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(firstLoadState.error),
                dismissCallback = {
                    dispatch(Event.ErrorHandled(firstLoadState.error.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.factory.ofResource(ResourceIds.snackbarAction),
                        callback = {
                            dispatch(Event.Search)
                        }
                )
        )
    }
    // Unlike the first-load case, this snackbar's action dispatches Close rather than retrying.
    paginationLoadingState is SimpleLoadingState.Error -> {
        UiSnackbar(
                errorMessage = ErrorMessageMapper.toErrorMessage(paginationLoadingState.error),
                dismissCallback = {
                    dispatch(Event.ErrorHandled(paginationLoadingState.error.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.factory.ofResource(ResourceIds.snackbarAction),
                        callback = {
                            dispatch(Event.Close)
                        }
                )
        )
    }
    else -> null
}

/**
 * Full-screen retry shown only when the first load failed and there are no entries to display.
 */
internal fun createInitialLoadingScreen(store: Store, initialLoadingState: SimpleLoadingState.Error): ScreenState.History {
    return ScreenState.History(CallToActionState.Error(createHeaderState(),
            store.createToolbarState(null),
            store.createRetryState(),
            initialLoadingState.error))
}

private fun Store.createRetryState() = UiGeneric(
        title = ResourceOrString.factory.ofResource(ResourceIds.retryTitle),
        subtitle = ResourceOrString.factory.ofResource(ResourceIds.retrySubtitle),
        button = UiButton(
                title = ResourceOrString.factory.ofResource(ResourceIds.retryButton),
                startIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.retryIcon),
                actionCallback = { dispatch(Event.Search) }
        )
)

internal fun mapScreenState(store: Store,
                         dateTimeFormatter: DateTimeFormatter,
                         historyState: HistoryState): ScreenState {
    // Navigation events take precedence. Content state is mapped only while NavEvent is Idle.
    return when (val uiEvent = historyState.navEvent) {
        is NavEvent.OpenHistory -> ScreenState.OpenEntry(uiEvent.historyEntry)
        is NavEvent.Finished -> ScreenState.Finished(uiEvent.fromUp)
        NavEvent.Idle -> {
            val entries = historyState.resourceItems
            // Without an authenticated identity that has a user profile, a Loading state is shown
            // whatever the load state is.
            when ((historyState.identity as? AuthState.Authenticated)?.userProfile) {
                null -> ScreenState.History(CallToActionState.Loading(
                        header = createHeaderState(),
                        toolbarState = store.createToolbarState(historyState)
                ))
                else -> when (val state = historyState.firstLoadState) {
                    SimpleLoadingState.Idle -> when {
                        // Idle with null entries means nothing has been fetched yet.
                        // createEmptyScreen yields CallToActionState.Loading.
                        entries == null -> createEmptyScreen(store)
                        // Idle with an empty list means the fetch returned nothing.
                        // createLoadingScreen yields CallToActionState.Empty.
                        entries.isEmpty() -> createLoadingScreen(store)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                    SimpleLoadingState.Loading -> when {
                        // While loading, existing entries stay visible. Only with none does the
                        // Loading placeholder appear.
                        entries.isNullOrEmpty() -> createEmptyScreen(store)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                    is SimpleLoadingState.Error -> when {
                        // With entries present, an error keeps the list and reports through the
                        // snackbar in buildHistoryScreen.
                        entries.isNullOrEmpty() -> createInitialLoadingScreen(store, state)
                        else -> buildHistoryScreen(store, historyState, entries, dateTimeFormatter)
                    }
                }
            }
        }
    }
}

internal fun createEmptyScreen(store: Store): ScreenState.History = ScreenState.History(CallToActionState.Loading(
        createHeaderState(),
        store.createToolbarState(null)
))

/**
 * A null state never shows a title. The title appears only when shouldShowZeroTagTitle is true.
 */
private fun Store.createToolbarState(state: HistoryState?): TopAppBarState.Regular {
    val title = when {
        state?.shouldShowZeroTagTitle == true -> ResourceOrString.factory.ofResource(ResourceIds.historyTitle)
        else -> null
    }
    return TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up {
                // The up icon always dispatches Back, whatever state is passed.
                dispatch(Event.Back)
            },
            topAppBarTitle = title
    )
}

private fun createHeaderState() = UiExpandedTitle(
        title = ResourceOrString.factory.ofResource(ResourceIds.historyTitle),
        subtitle = ResourceOrString.factory.ofResource(ResourceIds.historySubtitle),
        subtitleIconResId = DrawableIds.headerIcon
)
