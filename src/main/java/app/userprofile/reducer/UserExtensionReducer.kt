/*
 * Reduces the extensions and contact fields request into userExtensionLoadingState: OnStarted
 * gives Loading, OnSucceed gives Idle, OnFailed gives an Error with its message. Actions of the
 * other load states fall through unchanged.
 */
package app.userprofile.reducer

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileRequestStatus
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * The load of the profile's extensions and contact fields (UserDataMiddleware); a handled error
 * returns it to Idle.
 */
internal object UserExtensionReducer {
    /**
     * The ProfileRequestStatus actions are the only ones that set this field to Loading or Error.
     */
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is ProfileRequestStatus.OnStarted ->
                state.copy(userExtensionLoadingState = SimpleLoadingState.Loading)
            is ProfileRequestStatus.OnSucceed ->
                state.copy(userExtensionLoadingState = SimpleLoadingState.Idle)
            is ProfileRequestStatus.OnFailed ->
                state.copy(userExtensionLoadingState = SimpleLoadingState.Error(action.errorMessage))
            is UserAction.OnErrorHandled ->
                if (state.userExtensionLoadingState is SimpleLoadingState.Error) {
                    // Any handled error message clears this Error, even one that came from another
                    // load, since the message is not compared.
                    state.copy(userExtensionLoadingState = SimpleLoadingState.Idle)
                } else {
                    // With no Error, a handled error leaves Loading or Idle as it is.
                    state
                }
            else -> state
        }
    }
}
