/*
 * Keeps a per-comment loading state for marking comments as relevant in
 * commentsMarkAsRelevantLoadingState. A CommentEvent start, success or failure writes Loading,
 * Idle or Error under the comment's id. OnMarkAsRelevantErrorHandled sets that id back to Idle
 * once the error has been handled. Any other action returns the state unchanged.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.CommentAction
import app.comment.action.CommentEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

internal object ChecklistMapReducer {

    val reducer: Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return if (action is CommentEvent) {
            // The reducer edits a mutable copy so the map held by the previous state is left
            // untouched, and toMap gives the new state a read-only map.
            val status = state.commentsMarkAsRelevantLoadingState.toMutableMap()
            when (action) {
                is CommentEvent.OnStarted -> status[action.commentId] = SimpleLoadingState.Loading
                is CommentEvent.OnSucceed -> status[action.commentId] = SimpleLoadingState.Idle
                is CommentEvent.OnFailed -> status[action.commentId] = SimpleLoadingState.Error(action.error)
            }

            return state.copy(
                commentsMarkAsRelevantLoadingState = status.toMap()
            )
        } else if (action is CommentAction.OnMarkAsRelevantErrorHandled) {
            val commentsStatusMap = state.commentsMarkAsRelevantLoadingState.toMutableMap()
            // The reducer writes Idle instead of removing the key, so a comment keeps its entry
            // after the error is cleared.
            commentsStatusMap[action.commentId] = SimpleLoadingState.Idle

            return state.copy(
                commentsMarkAsRelevantLoadingState = commentsStatusMap.toMap()
            )
        } else {
            state
        }
    }
}
