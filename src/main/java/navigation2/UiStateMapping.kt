/*
 * Turns the welcome section's state into a UiState. An authenticated owner produces a DataState
 * whose title is a day-part label filled with the owner's name and whose date line is the current
 * time in long format with the day. Without an owner, the loading state chooses between the error
 * and loading states.
 */
package navigation2

import app.auth.AuthState
import app.links.TimeProvider
import app.datetime.DateFormatter
import app.helpers.DateTimeFormatProvider
import app.store3.SimpleLoadingState
import app.store3.Store
import welcome.WelcomeAction
import app.text.ResourceOrString
import app.time.Timestamp
import time.toLabelResId
import welcome.Status2
import welcome.WelcomeSectionState

/**
 * Maps the welcome section's [Status2] to a [NavigationState].
 */
@Suppress("IMPLICIT_CAST_TO_ANY", "ABSTRACT_FINAL_CLASS", "unused")
internal fun toNavigationState(
    store: Store<WelcomeSectionState, WelcomeAction>,
    navigationState: Status2
): NavigationState {
  // The store argument is not read, so the mapping depends only on the status.
  return when (navigationState) {
    Status2.Idle -> NavigationState.IdleNavigation
  }
}

internal fun toUiState(
    store: Store<WelcomeSectionState, WelcomeAction>,
    welcomeSectionState: WelcomeSectionState,
    timeProvider: TimeProvider,
    dateTimeFormatProvider: DateTimeFormatProvider
): UiState {
  val owner = (welcomeSectionState.ownerState as? AuthState.Authenticated)?.owner
  // Any owner state other than Authenticated, or an authenticated state with a null owner, falls
  // through to the loading-state branch.
  return if (owner != null) {
    // Uses the first name, then the full name, and an empty string if both are null.
    val nickname = owner.currentAccount.firstName
        ?: owner.currentAccount.fullName
        ?: ""
    val uiState = toNavigationState(store, welcomeSectionState.navigationState)

    // The day part and the formatted time each read the time provider separately, so they come
    // from two readings.
    val uiTitle = ResourceOrString.ofResource(toLabelResId(timeProvider.currentDayPart()), nickname)
    val uiDateTime = ResourceOrString.ofText(
        DateFormatter.formatLongDateWithDay(
            dateTimeFormatProvider, Timestamp.of(timeProvider.currentTimeMillis())
        )
    )
    UiState.DataState(uiState, uiTitle, uiDateTime)
  } else when (welcomeSectionState.loadingState) {
    is SimpleLoadingState.Error -> UiState.ErrorState
    // An idle loading state also maps to LoadingState, so IdleState is never returned here.
    SimpleLoadingState.Idle, SimpleLoadingState.Loading -> UiState.LoadingState
  }
}
