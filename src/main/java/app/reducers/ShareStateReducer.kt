package app.reducers

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ShareAction
import app.comment.action.ViewerAction
import app.core.fn.Reducer
import app.store3.Action

/** A social network picked in the share selector: the share screen for it opens, the selector closes. */
internal object ShareStateReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is ContentDetailsCommand.OnShareSaContentClicked -> state.content?.let {
                state.copy(contentLevel = ViewerAction.OpenShareSAContent(it.id, action.socialNetworkId), shareState = ShareAction.Empty)
            } ?: state
            else -> state
        }
    }
}
