/*
 * Sets which content the details screen is about. Init stores the given identifier. It also copies
 * that identifier into observedContentIdentifier, but only when it is a ContentIdentifier.ById;
 * otherwise that field becomes null. SetOrganizationId stores the organization id, and every other
 * action leaves the state as it is.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.ContentDetailsCommand
import app.content5.ContentIdentifier
import app.core.fn.Reducer

internal object SourceReducer {

    val reducer: Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return when (action) {
            is ContentDetailsCommand.Init -> state.copy(
                entityIdentifier = action.entityIdentifier,
                observedContentIdentifier = action.entityIdentifier as? ContentIdentifier.ById
            )
            is ContentDetailsCommand.SetOrganizationId ->
                state.copy(organizationId = action.organizationId)
            else -> state
        }
    }
}
