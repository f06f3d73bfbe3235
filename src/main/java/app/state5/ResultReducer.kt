package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.UserProfileEvent
import app.player.state.VideoDetailsState

/**
 * Each reducer returns the state unchanged for actions it does not handle, so only the listed
 * actions ever alter the state.
 */
object ResultReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.OnAuthorTapped -> state.copy(navigationLevel = UserProfileEvent.UserProfile(action.userId, action.organizationId))
            is PlayerEvent.Play ->
                if (state.navigationLevel is UserProfileEvent.UserProfile) {
                    // Play clears an open author profile back to SignedOut; any other navigationLevel
                    // is left as it was.
                    state.copy(navigationLevel = UserProfileEvent.SignedOut)
                } else {
                    state
                }
            else -> state
        }
    }
}
