/*
 * Reduces the follow and unfollow request lifecycle into one followLoadingState: Started gives
 * Loading, Completed gives Idle and OnFailed gives Error with its message. Login and logout events
 * share this field, so the screen cannot tell which of the two requests is running.
 */
package app.userprofile.reducer

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.userprofile.details.LoginEvent
import app.userprofile.details.LogoutEvent
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * The follow (LoginEvent) and unfollow (LogoutEvent) requests of LoginMiddleware; a handled error
 * returns the button to Idle.
 */
internal object FollowReducer {
    /**
     * Any action not listed falls through to else and returns the state unchanged.
     */
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is LoginEvent.Started, is LogoutEvent.Started ->
                state.copy(followLoadingState = SimpleLoadingState.Loading)
            is LoginEvent.Completed, is LogoutEvent.Completed ->
                state.copy(followLoadingState = SimpleLoadingState.Idle)
            is LoginEvent.OnFailed ->
                state.copy(followLoadingState = SimpleLoadingState.Error(action.errorMessage))
            is LogoutEvent.OnFailed ->
                state.copy(followLoadingState = SimpleLoadingState.Error(action.errorMessage))
            is UserAction.OnErrorHandled ->
                if (state.followLoadingState is SimpleLoadingState.Error) {
                    // Any handled error clears this Error, whatever its message; LoadingReducer,
                    // by contrast, clears only its matching message.
                    state.copy(followLoadingState = SimpleLoadingState.Idle)
                } else {
                    // With no Error, the handled-error action leaves the button state as it is, so
                    // Loading is not cut short.
                    state
                }
            else -> state
        }
    }
}
