package reducers

import app.core.fn.Reducer
import app.postedit.PostState
import app.postedit.SavePostProgress
import app.postedit.SavePostState
import app.store3.Action

object PostReducer {
    /**
     * Folds the edited post's load into the post data state. Empty clears the editor before a new
     * fetch, so it shows as loading; a success without a post leaves the state as it is.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostState) {
            when (action) {
                is PostState.Idle -> state.copy(postDataState = SavePostProgress.Idle)
                is PostState.Loading, is PostState.Empty -> state.copy(postDataState = SavePostProgress.Loading)
                is PostState.OnSucceed -> action.post?.let { state.copy(postDataState = SavePostProgress.Data(it)) } ?: state
                is PostState.OnFailed -> state.copy(postDataState = SavePostProgress.Error(action.errorMessage))
            }
        } else state
    }
}
