package app.reducers

import app.comment.action.CommentListsEvent
import app.comment.action.ContentDetailsState
import app.core.fn.Reducer
import app.store3.Action

/** The content's comments as the network gave them (ContentLoadMiddleware's result). */
internal object ContentListReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is CommentListsEvent.OnSucceed -> state.copy(commentListNetwork = action.commentLists)
            else -> state
        }
    }
}
