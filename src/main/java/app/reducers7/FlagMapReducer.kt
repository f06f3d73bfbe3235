/*
 * Tracks the like request state of each comment. A CommentFetchEvent start, success or failure
 * sets Loading, Idle or Error for the comment id in commentsLikeLoadingState. The same events
 * record the id in commentsLikeChanged, which CommentReducer passes on as forceRefresh.
 * OnLikeErrorHandled resets the id to Idle.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.CommentAction
import app.comment.action.CommentFetchEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

internal object FlagMapReducer {

    val reducer: Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return if (action is CommentFetchEvent) {
            val likeStatusMap = state.commentsLikeLoadingState.toMutableMap()
            when (action) {
                is CommentFetchEvent.OnStarted -> likeStatusMap[action.commentId] = SimpleLoadingState.Loading
                is CommentFetchEvent.OnSucceed -> likeStatusMap[action.commentId] = SimpleLoadingState.Idle
                is CommentFetchEvent.OnFailed -> likeStatusMap[action.commentId] = SimpleLoadingState.Error(action.error)
            }
            // The id is recorded on every fetch event, including failures.
            val changedComments = state.commentsLikeChanged.toMutableList()
                .apply {
                    // The contains check keeps each id at most once, so OnStarted followed by
                    // OnSucceed for the same comment leaves a single entry.
                    if (!contains(action.commentId)) {
                        add(action.commentId)
                    }
                }

            return state.copy(
                commentsLikeChanged = changedComments,
                commentsLikeLoadingState = likeStatusMap.toMap()
            )
        } else if (action is CommentAction.OnLikeErrorHandled) {
            val likeStatusMap = state.commentsLikeLoadingState.toMutableMap()
            likeStatusMap[action.commentId] = SimpleLoadingState.Idle
            return state.copy(commentsLikeLoadingState = likeStatusMap)
        } else {
            state
        }
    }

}
