package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.OwnerMismatch
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserProfileDetailsLevel
import app.userprofile.details.UserProfileDetailsState

/**
 * A profile of another organization than the owner's is not shown (Basic: the screen tells the
 * user was not found).
 */
internal object OwnerReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is OwnerMismatch -> state.copy(userProfileDetailsLevel = UserProfileDetailsLevel.Basic)
            else -> state
        }
    }
}
