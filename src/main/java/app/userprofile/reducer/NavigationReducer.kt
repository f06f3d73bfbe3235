/*
 * Reduces back presses and quick action taps into the screen's navigation fields: back sets the
 * Full level, a tap from the bar or from the menu stores an OpenAction, and the handled action
 * returns navigationState to Idle.
 */
package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileNavigationState
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsLevel
import app.userprofile.details.UserProfileDetailsState

/**
 * Back finishes the screen (Full); a tapped quick action is asked to be opened until it is handled.
 */
internal object NavigationReducer {
    /**
     * Until OnQuickActionHandled arrives, the same OpenAction stays in state; BackPressed changes
     * only the level, not navigationState.
     */
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is UserAction.BackPressed ->
                state.copy(userProfileDetailsLevel = UserProfileDetailsLevel.Full)
            is UserAction.OnQuickActionTapped ->
                state.copy(navigationState = ProfileNavigationState.OpenAction(action.action))
            is UserAction.OnQuickActionMenuItemTapped ->
                state.copy(navigationState = ProfileNavigationState.OpenAction(action.action))
            is UserAction.OnQuickActionHandled -> state.copy(navigationState = ProfileNavigationState.Idle)
            else -> state
        }
    }
}
