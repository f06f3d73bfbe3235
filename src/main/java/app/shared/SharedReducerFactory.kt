package app.shared

import app.core.fn.Reducer
import app.event2.ClearAction
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.userprofile.details.UserProfileDetailsState

/**
 * The profile store's shared reducer: ClearAction (sent when the screen starts, UserAction.Init)
 * forgets any profile shown before and its loads, keeping the owner and where the screen was opened
 * from.
 */
internal object SharedReducerFactory {
    fun create(): Reducer<UserProfileDetailsState, Action2> = { state, action ->
        if (action is ClearAction) {
            state.copy(
                userProfileIdentifier = null,
                user = null,
                userProfileLoadingState = SimpleLoadingState.Idle,
                userExtensionLoadingState = SimpleLoadingState.Idle,
                followLoadingState = SimpleLoadingState.Idle,
            )
        } else {
            state
        }
    }
}
