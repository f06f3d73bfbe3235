package app.reducers7

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ViewerAction
import app.core.fn.Reducer
import app.store3.Action

/** Once the screen has handled where it was sent, it is back on the details. */
internal object ResetReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            ContentDetailsCommand.OnDismissed -> state.copy(contentLevel = ViewerAction.Back)
            else -> state
        }
    }
}
