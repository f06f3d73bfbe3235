/*
 * Two reducers set navigationState. resultReducer moves it to Detail on FeedEvent.Retry, and
 * modeReducer moves it back to Root on FeedEvent.Refresh. Both return the state unchanged for any
 * other action.
 */
package app.reducers13

import app.core.fn.Reducer
import app.action.FeedAction
import feed.FeedEvent
import feed.NavigationState
import feed.ValdeNorState

val resultReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.reduceMode(action)
}

val modeReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.reduceResult(action)
}

private fun ValdeNorState.reduceMode(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is FeedEvent.Retry) {
        nextState = copy(navigationState = NavigationState.Detail)
    }
    return nextState
}

private fun ValdeNorState.reduceResult(action: FeedAction): ValdeNorState {
    return if (action is FeedEvent.Refresh) {
        copy(navigationState = NavigationState.Root)
    } else {
        this
    }
}
