package app.reducers

import app.comment.action.ContentDetailsState
import app.comment.action.OpenWebUrl
import app.comment.action.ResolvedLink
import app.comment.action.ToggleAction
import app.comment.action.ViewerAction
import app.comment.action.WebLinkAction
import app.core.fn.Reducer
import app.store3.Action

/** The links that the details open: a comment's link, the content's external link, its web version. */
internal object DetailsReducer {

    /** A link clicked in a comment, with the app screen that it resolves to, if any. */
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is WebLinkAction -> state.copy(contentLevel = ViewerAction.OpenWebLink(action.calviNorWebLink, action.url, action.commentId))
            else -> state
        }
    }

    /**
     * The content's external link: an app screen where it resolves to one, else the web page after
     * the user has confirmed it.
     */
    fun createFallback(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is ResolvedLink -> state.copy(
                contentLevel = action.calviNorWebLink?.let { ViewerAction.OpenLink.Internal(it, action.url) }
                    ?: ViewerAction.OpenLink.Web(action.url, ToggleAction.Collapse)
            )
            else -> state
        }
    }

    /** The content opened in a web view. */
    fun createDefault(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is OpenWebUrl -> state.copy(contentLevel = ViewerAction.OpenOnWeb(action.url))
            else -> state
        }
    }
}
