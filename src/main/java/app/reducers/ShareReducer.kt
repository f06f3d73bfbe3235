package app.reducers

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ShareAction
import app.core.fn.Reducer
import app.store3.Action

/** How the user shares the content: the share selector, a social network's link sharer, or an error. */
internal object ShareReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            ContentDetailsCommand.OnShareClicked ->
                state.content?.let { state.copy(shareState = ShareAction.OpenShareSelector(it.id)) } ?: state
            is ContentDetailsCommand.OnShareSaLinkClicked -> state.copy(shareState = ShareAction.OpenSaLinkSharer(action.shareableContentLink))
            is ContentDetailsCommand.OnShareError -> state.copy(shareState = ShareAction.Error(action.error))
            else -> state
        }
    }
}
