/*
 * Reduces the profile refresh lifecycle into userProfileLoadingState, from Started to Loading,
 * Completed to Idle and OnFailed to an Error with its message. Two actions can clear an error: a
 * handled error with the same message, or the screen's Idle action.
 */
package app.userprofile.reducer

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UsernameEvent

/**
 * The profile's own load (UsernameMiddleware's refresh); a handled error, or the screen's Idle once
 * it has told that the refresh failed, returns it to Idle.
 */
internal object LoadingReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is UsernameEvent.Started -> state.copy(userProfileLoadingState = SimpleLoadingState.Loading)
            is UsernameEvent.Completed -> state.copy(userProfileLoadingState = SimpleLoadingState.Idle)
            is UsernameEvent.OnFailed ->
                state.copy(userProfileLoadingState = SimpleLoadingState.Error(action.errorMessage))
            is UserAction.OnErrorHandled -> state.clearedError(action.errorMessage)
            is UserAction.Idle ->
                if (state.userProfileLoadingState is SimpleLoadingState.Error) {
                    // The Idle action clears any Error here, with no message check.
                    state.copy(userProfileLoadingState = SimpleLoadingState.Idle)
                } else {
                    // Loading or Idle stays as it is, so a refresh in progress is not reset.
                    state
                }
            else -> state
        }
    }

    /**
     * Clears the error only when the current state equals an Error built from the handled message.
     * Example: state Error(m1) and handled m2 leaves Error(m1) in place.
     */
    private fun UserProfileDetailsState.clearedError(
        errorMessage: app.util3.ErrorMessage,
    ): UserProfileDetailsState =
        if (userProfileLoadingState == SimpleLoadingState.Error(errorMessage)) {
            // The messages match, so this is the error that was handled.
            copy(userProfileLoadingState = SimpleLoadingState.Idle)
        } else {
            // Another error, or none, is kept unchanged.
            this
        }
}
