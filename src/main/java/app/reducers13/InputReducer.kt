/*
 * Tracks the refresh cycle: each FeedLoadState result sets refreshLoadState, and a success or
 * empty result also sets forceApply, cursor and hasMore. shouldApplyNewData is cleared when a
 * refresh starts or succeeds and set only when it comes back empty. That flag lets
 * ListUpdateReducer replace a shown list at once instead of holding it as pending.
 */
package app.reducers13

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.action.FeedAction
import feed.FeedLoadState
import feed.ValdeNorState

val refreshReducer = Reducer<ValdeNorState, FeedAction> { state, action -> state.reduce(action) }


private fun ValdeNorState.reduce(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is FeedLoadState.OnStarted) {
        nextState = copy(
            shouldApplyNewData = false,
            refreshLoadState = SimpleLoadingState.Loading
        )
    } else if (action is FeedLoadState.OnSucceed) {
        nextState = copy(
            forceApply = action.forceApply,
            cursor = action.cursor,
            hasMore = action.hasMore,
            shouldApplyNewData = false,
            refreshLoadState = SimpleLoadingState.Idle
        )
    } else if (action is FeedLoadState.OnEmpty) {
        nextState = copy(
            forceApply = true,
            cursor = null,
            hasMore = false,
            shouldApplyNewData = true,
            refreshLoadState = SimpleLoadingState.Idle
        )
    } else if (action is FeedLoadState.OnFailed) {
        // A failed refresh keeps cursor, hasMore and the shown list; only the error message is
        // stored.
        nextState = copy(refreshLoadState = SimpleLoadingState.Error(action.errorMessage))
    }
    return nextState
}
