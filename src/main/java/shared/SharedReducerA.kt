package shared

import app.comment.action.ContentDetailsState
import app.comment.action.OrganizationMismatch
import app.comment.action.ViewerAction
import app.store3.Action

/**
 * The content details store's reducer of OrganizationMismatch, which DetailLoadMiddleware sends when
 * the signed-in organization is not the one that the content was opened for: nothing is loaded, and
 * the screen closes.
 */
internal class SharedReducerA : (ContentDetailsState, Action) -> ContentDetailsState {
    override fun invoke(state: ContentDetailsState, action: Action): ContentDetailsState =
        if (action is OrganizationMismatch) state.copy(contentLevel = ViewerAction.Close) else state
}
