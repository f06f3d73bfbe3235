/*
 * Applies the list held back by ListUpdateReducer: on ApplyPendingBlockList it moves
 * pendingBlockList into blockList and clears it.
 */
package app.reducers13

import app.core.fn.Reducer
import feed.ApplyPendingBlockList
import app.action.FeedAction
import feed.ValdeNorState

val pendingBlockListReducer = Reducer<ValdeNorState, FeedAction> { state, action -> state.reduce(action) }

private fun ValdeNorState.reduce(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is ApplyPendingBlockList) {
        val pending = pendingBlockList
        // With nothing pending, blockList stays as it is, but forceApply is still reset to false.
        nextState = copy(
            pendingBlockList = null,
            forceApply = false,
            blockList = pending ?: blockList,
        )
    }
    return nextState
}
