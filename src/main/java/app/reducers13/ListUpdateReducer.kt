/*
 * Puts an incoming content list into blockList, or parks it in pendingBlockList until
 * PlaylistReducer applies it on ApplyPendingBlockList.
 */
package app.reducers13

import app.core.fn.Reducer
import feed.ContentListUpdated
import app.action.FeedAction
import feed.ValdeNorState

val contentListReducer = Reducer<ValdeNorState, FeedAction> { state, action -> state.reduce(action) }

private fun ValdeNorState.reduce(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is ContentListUpdated) {
        val incomingList = action.list
        val incomingFirstId = incomingList.firstOrNull()?.id
        val currentFirstId = blockList.firstOrNull()?.id
        // Lists are compared only by the id of their first element; an empty list gives null, so
        // two empty lists share the same lead.
        val hasNewLead = incomingFirstId != currentFirstId
        // A list with a new first item is held back while a list is already shown
        nextState = if (blockList.isNotEmpty() && !shouldApplyNewData && hasNewLead) {
            copy(pendingBlockList = incomingList)
        } else {
            // Example: nothing shown, an empty refresh just set shouldApplyNewData, or the first
            // ids match; the list then replaces blockList and any pending list is dropped.
            copy(
                pendingBlockList = null,
                forceApply = false,
                blockList = incomingList,
            )
        }
    }
    return nextState
}
