/*
 * Sets the commentable entity from an ObservedContentAction by wrapping the content's id in
 * ResourceItem.Content; every other action returns the state unchanged.
 */
package app.reducers7

import app.comment.action.ContentDetailsState
import app.comment.action.ObservedContentAction
import app.comment2.ResourceItem
import app.core.fn.Reducer
import app.store3.Action

/** The entity that the screen's comments belong to: the observed content. */
internal object IdentityReducer {
    /**
     * A null content keeps the identifier already stored rather than clearing it.
     */
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is ObservedContentAction -> state.copy(
                commentableEntityIdentifier = action.content?.let { ResourceItem.Content(it.id) } ?: state.commentableEntityIdentifier
            )
            else -> state
        }
    }
}
