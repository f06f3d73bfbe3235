/*
 * Converts an EnrollmentListState into a ScreenState for the journeys list. The variant is chosen
 * from authentication, the initial loading state and whether the list is null, empty or filled.
 * toScreenState is the entry point. The private builders each read the navigation target from
 * store.currentState rather than from the passed state, and attach callbacks that dispatch
 * JourneyEvent actions back into the same store.
 */
package journey.screen

import app.auth.AuthState
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.journey.Enrollment
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString.Companion.ofResource
import app.ui.error.UiGeneric
import enrollment2.EnrollmentListState
import enrollment2.JourneyEvent
import enrollment2.JourneysState
import items.EnrollmentItem
import ui.button.UiButton
import ui.snackbar.UiSnackbar

fun toScreenState(
  store: Store<EnrollmentListState, JourneyEvent>,
  state: EnrollmentListState,
): ScreenState {
  val list = state.journeysItems
  (state.ownerState as? AuthState.Authenticated)?.owner ?: return toLoadingState(
    store = store,
    initialLoadingState = state.initialLoadingState,
  )

  // Example: Idle with a null list gives Loading, and Idle with an empty list gives Empty. Any
  // loading state with at least one item gives Data.
  return when (val loadingState = state.initialLoadingState) {
    // Show contents if a list is already loaded to allow user interaction.
    // Otherwise update loading state for skeleton load
    is SimpleLoadingState.Loading -> when {
      list.isNullOrEmpty() -> toLoadingState(
        store = store,
        initialLoadingState = loadingState,
      )

      else -> toJournalData(
        store = store,
        state = state,
        entries = list,
      )
    }

    is SimpleLoadingState.Error -> when {
      // A failed first load with nothing to show becomes a full-screen error. With items, the
      // failure is shown as a snackbar inside Data instead.
      list.isNullOrEmpty() -> toErrorState(
        store = store,
        error = loadingState,
      )

      else -> toJournalData(
        store = store,
        state = state,
        entries = list,
      )
    }

    SimpleLoadingState.Idle -> {
      when {
        // A null list is kept apart from an empty one, so only an empty list reaches the empty
        // screen.
        list == null -> toLoadingState(
          store = store,
          initialLoadingState = loadingState,
        )

        list.isEmpty() -> toEmptyState(
          store = store,
          initialLoadingState = loadingState,
        )

        else -> toJournalData(
          store = store,
          state = state,
          entries = list,
        )
      }
    }
  }
}

fun toLoadingState(
  store: Store<EnrollmentListState, JourneyEvent>,
  initialLoadingState: SimpleLoadingState,
) = ScreenState.Loading(
  navigationState = store.currentState.navigationLevel.let(::toNavigationState),
  initialLoadingState = initialLoadingState,
)

private fun toEmptyState(
  store: Store<EnrollmentListState, JourneyEvent>,
  initialLoadingState: SimpleLoadingState,
): ScreenState.Empty {
  return ScreenState.Empty(
    navigationState = store.currentState.navigationLevel.let(::toNavigationState),
    initialLoadingState = initialLoadingState,
  )
}

/**
 * Maps the store's navigation level one to one onto the screen's NavigationState, copying the
 * enrollment and journey ids.
 */
private fun toNavigationState(
  navigationState: JourneysState,
) = when (navigationState) {
  JourneysState.Idle -> NavigationState.Idle
  is JourneysState.OpenJourneysItem -> NavigationState.OpenEntry(
    enrollmentId = navigationState.enrollmentId,
    journeyId = navigationState.journeyId,
  )
}

/**
 * Paging is offered only when the state holds a cursor and the list is non-empty. For example, a
 * non-null cursor with five entries gives canLoadMore true, while a null cursor gives false. Each
 * item's click dispatches OnEntryTapped with that enrollment's ids.
 */
private fun toJournalData(
  store: Store<EnrollmentListState, JourneyEvent>,
  state: EnrollmentListState,
  entries: List<Enrollment>,
): ScreenState.Data {
  // Items are rebuilt from state.journeysItems rather than entries; both come from the same list when
  // called from toScreenState.
  return ScreenState.Data(
    navigationState = store.currentState.navigationLevel.let(::toNavigationState),
    items = state.journeysItems
      ?.map { enrollment ->
        EnrollmentItem.of(
          enrollment = enrollment,
          onClick = { store.dispatchItemClick(enrollment) },
        )
      }
      .orEmpty(),
    initialLoadingState = state.initialLoadingState,
    canLoadMore = state.cursor != null && entries.isNotEmpty(),
    moreLoadingState = state.moreLoadingState,
    errorMessage = toSnackbarErrorMessage(
      store = store,
      initialLoadingState = state.initialLoadingState,
      moreLoadingState = state.moreLoadingState,
    ),
  )
}

private fun toErrorState(
  store: Store<EnrollmentListState, JourneyEvent>,
  error: SimpleLoadingState.Error,
): ScreenState.Error {
  // The error value itself becomes initialLoadingState, so initialLoading is false on this screen.
  return ScreenState.Error(
    navigationState = store.currentState.navigationLevel.let(::toNavigationState),
    errorState = uiState(
      store = store,
    ),
    error = error.errorMessage,
    initialLoadingState = error,
  )
}

/**
 * An initial-load error takes precedence over a paging error, so at most one snackbar is built. In
 * both cases dismissing dispatches OnErrorHandled with the error's message id. The retry action
 * dispatches Refresh for the initial load or LoadMore for paging.
 */
private fun toSnackbarErrorMessage(
  store: Store<EnrollmentListState, JourneyEvent>,
  initialLoadingState: SimpleLoadingState,
  moreLoadingState: SimpleLoadingState,
): UiSnackbar? = when {
  initialLoadingState is SimpleLoadingState.Error -> UiSnackbar(
    errorMessage = ofResource(ResourceIds.loadError),
    dismissCallback = { store.dispatchInitialRetry(initialLoadingState) },
    action = UiSnackbar.UiSnackbarAction(
      name = ofResource(ResourceIds.retry),
      callback = { store.dispatchRefresh() },
    ),
  )

  moreLoadingState is SimpleLoadingState.Error -> UiSnackbar(
    errorMessage = ofResource(ResourceIds.loadError),
    dismissCallback = { store.dispatchMoreRetry(moreLoadingState) },
    action = UiSnackbar.UiSnackbarAction(
      name = ofResource(ResourceIds.retry),
      callback = { store.dispatchLoadMore() },
    ),
  )

  else -> null
}

/**
 * Both retry helpers send the same OnErrorHandled event; only the error passed in differs.
 */
private fun Store<EnrollmentListState, JourneyEvent>.dispatchInitialRetry(errorMessage: SimpleLoadingState.Error) =
  dispatch(JourneyEvent.OnErrorHandled(errorMessageId = errorMessage.errorMessage.id))

private fun Store<EnrollmentListState, JourneyEvent>.dispatchMoreRetry(errorMessage: SimpleLoadingState.Error) =
  dispatch(JourneyEvent.OnErrorHandled(errorMessageId = errorMessage.errorMessage.id))

private fun Store<EnrollmentListState, JourneyEvent>.dispatchRefresh() =
  dispatch(JourneyEvent.Refresh)

private fun Store<EnrollmentListState, JourneyEvent>.dispatchLoadMore() =
  dispatch(JourneyEvent.LoadMore)

/**
 * Carries both ids of the tapped enrollment, the same pair that NavigationState.OpenEntry holds.
 */
private fun Store<EnrollmentListState, JourneyEvent>.dispatchItemClick(
  entry: Enrollment,
) = dispatch(
  action = JourneyEvent.OnEntryTapped(
    enrollmentId = entry.id,
    journeyId = entry.journeyId,
  ),
)

private fun Store<EnrollmentListState, JourneyEvent>.dispatchRefreshFromEmpty() =
  dispatch(JourneyEvent.Refresh)

/**
 * Builds the full-screen error content with a title, a subtitle and a retry button whose callback
 * dispatches Refresh.
 */
private fun uiState(
  store: Store<EnrollmentListState, JourneyEvent>,
) = UiGeneric(
  title = ofResource(ResourceIds.errorTitle),
  subtitle = ofResource(ResourceIds.errorSubtitle),
  button = UiButton(
    title = ofResource(ResourceIds.retry),
    actionCallback = { store.dispatchRefreshFromEmpty() },
    startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
  ),
)
