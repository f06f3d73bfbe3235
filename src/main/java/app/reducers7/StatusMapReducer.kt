/*
 * Keeps a per-comment loading state for hiding comments in commentsHideLoadingState. A
 * CommentPostEvent start, success or failure writes Loading, Idle or Error under the comment id.
 * OnHideErrorHandled sets the id back to Idle, and any other action returns the state unchanged.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.CommentAction
import app.comment.action.CommentPostEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

internal object StatusMapReducer {

    val reducer: Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return if (action is CommentPostEvent) {
            // The map is copied before editing, so the previous state's map is left as it was.
            val commentsStatusMap = state.commentsHideLoadingState.toMutableMap()
            when (action) {
                is CommentPostEvent.OnStarted -> commentsStatusMap[action.commentId] = SimpleLoadingState.Loading
                is CommentPostEvent.OnSucceed -> commentsStatusMap[action.commentId] = SimpleLoadingState.Idle
                is CommentPostEvent.OnFailed -> commentsStatusMap[action.commentId] = SimpleLoadingState.Error(action.error)
            }
            return state.copy(
                commentsHideLoadingState = commentsStatusMap.toMap()
            )
        } else if (action is CommentAction.OnHideErrorHandled) {
            // Inside run, commentsHideLoadingState and copy refer to the incoming state, and the
            // new copy is the value returned.
            state.run {
                val commentsStatusMap = commentsHideLoadingState.toMutableMap()
                commentsStatusMap[action.commentId] = SimpleLoadingState.Idle
                copy(
                    commentsHideLoadingState = commentsStatusMap.toMap()
                )
            }
        } else {
            state
        }
    }

}
