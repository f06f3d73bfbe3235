/*
 * Mirrors the comment list's load into commentLoadingState: start shows Loading, success goes back
 * to Idle and failure stores the event's error as it is; other actions leave the state alone.
 */
package app.reducers7

import app.comment.action.CommentListsEvent
import app.comment.action.ContentDetailsState
import app.core.fn.Reducer
import app.store3.Action
import app.store3.SimpleLoadingState

/** How the load of the content's comments stands (ContentLoadMiddleware's results). */
internal object StatusReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            // OnStarted is matched by equality, the other two events by type.
            CommentListsEvent.OnStarted -> state.copy(commentLoadingState = SimpleLoadingState.Loading)
            is CommentListsEvent.OnSucceed -> state.copy(commentLoadingState = SimpleLoadingState.Idle)
            is CommentListsEvent.OnFailed -> state.copy(commentLoadingState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }
}
