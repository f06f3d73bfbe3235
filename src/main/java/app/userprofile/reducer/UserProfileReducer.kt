package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsLevel
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UserProfileObserverAction

/**
 * Which profile the screen shows: Init waits for a query (Minimal, so the screen asks for one), a
 * query names the profile (Extended), and each observed update of it replaces the user.
 */
internal object UserProfileReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is UserAction.Init -> state.copy(
                isLaunchedFromApp = action.isFromApp,
                userProfileDetailsLevel = UserProfileDetailsLevel.Minimal,
            )
            is UserAction.QueryUser -> state.copy(
                userProfileIdentifier = action.userProfileId,
                userProfileDetailsLevel = UserProfileDetailsLevel.Extended,
            )
            is UserProfileObserverAction -> state.copy(user = action.user)
            else -> state
        }
    }
}
