package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.ProfileAction
import app.userprofile.details.QuickActionsMenuState
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * The quick actions menu is open with its actions until one is tapped or it is dismissed.
 */
internal object QuickActionsReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is UserAction.OnRequestQuickActionMenu ->
                state.copy(quickActionsMenuState = QuickActionsMenuState.Open(action.actions))
            is UserAction.OnQuickActionMenuDismiss, is UserAction.OnQuickActionMenuItemTapped ->
                state.copy(quickActionsMenuState = QuickActionsMenuState.Idle)
            else -> state
        }
    }
}
