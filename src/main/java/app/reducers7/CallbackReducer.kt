package app.reducers7

import app.comment.action.ContentDetailsState
import app.comment.action.LinkCopied
import app.core.fn.Reducer
import app.store3.Action

/** The content's link was put on the clipboard (CopyLinkMiddleware's result). */
internal object CallbackReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            LinkCopied -> state.copy(linkIsCopied = true)
            else -> state
        }
    }
}
