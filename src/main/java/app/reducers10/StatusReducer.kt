package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostErrorState
import app.postedit.PostSaveState
import app.postedit.SavePostState
import app.store3.Action

object StatusReducer {
    /**
     * Folds the save's progress into the publish state; a failure keeps whether it was a violation.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostSaveState) {
            state.copy(
                publishState = when (action) {
                    is PostSaveState.Idle -> PostErrorState.Idle
                    is PostSaveState.Loading -> PostErrorState.Loading
                    is PostSaveState.OnFailed -> PostErrorState.Error(action.error, action.isViolation)
                    is PostSaveState.Success -> PostErrorState.Success
                }
            )
        } else state
    }
}
