package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.SharedDataLoading
import app.store3.Action

object QueueReducer {
    /**
     * Keeps the content shared into the editor until it is being copied into the post.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is PostEditAction.SetSharedData -> state.copy(sharedData = action.sharedData)
            is SharedDataLoading -> state.copy(sharedData = null)
            else -> state
        }
    }
}
