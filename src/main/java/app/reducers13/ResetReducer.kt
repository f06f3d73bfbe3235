package app.reducers13

import app.core.fn.Reducer
import app.action.FeedAction
import feed.FeedEvent
import feed.FeedLevel
import feed.ValdeNorState

val resetReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.reduceReset(action)
}

val passReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.passThrough(action)
}

private fun ValdeNorState.reduceReset(action: FeedAction): ValdeNorState {
    var nextState = this
    val level = valdeNorLevel
    // Only a Started level becomes Finished on Close; any other level, including one already
    // Finished, is kept.
    if (action is FeedEvent.Close && level == FeedLevel.Started) {
        nextState = copy(valdeNorLevel = FeedLevel.Finished(fromUp = false))
    }
    return nextState
}

/**
 * Returns the state unchanged for every action.
 */
private fun ValdeNorState.passThrough(action: FeedAction) = this
