package app.reducers

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.Icon
import app.comment.action.ShareAction
import app.core.fn.Reducer
import app.store3.Action

/**
 * How the user shares the content: the share selector, the device's link sharer (the content's resolved url
 * and title, LocalizedTextMiddleware's Icon), a social network's link sharer, or an error.
 */
internal object ShareReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            ContentDetailsCommand.OnShareClicked ->
                state.content?.let { state.copy(shareState = ShareAction.OpenShareSelector(it.id)) } ?: state
            is Icon -> state.copy(shareState = ShareAction.OpenNativeLinkSharer(action.url, action.title))
            is ContentDetailsCommand.OnShareSaLinkClicked -> state.copy(shareState = ShareAction.OpenSaLinkSharer(action.shareableContentLink))
            is ContentDetailsCommand.OnShareError -> state.copy(shareState = ShareAction.Error(action.error))
            ContentDetailsCommand.OnShareHandled -> state.copy(shareState = ShareAction.Empty)
            else -> state
        }
    }
}
