/*
 * Copies the screen title carried by a FeedEvent.Init into the state; for every other action,
 * screenTitleReducer returns the state unchanged.
 */
package app.reducers13

import app.core.fn.Reducer
import app.action.FeedAction
import feed.FeedEvent
import feed.ValdeNorState

val screenTitleReducer = Reducer<ValdeNorState, FeedAction> { state, action -> state.reduce(action) }

private fun ValdeNorState.reduce(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is FeedEvent.Init) {
        nextState = copy(screenTitle = action.screenTitle)
    }
    return nextState
}
