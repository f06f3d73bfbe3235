/*
 * Follows the load-more paging cycle. Each FeedLoadResult moves loadMoreState to Loading, Idle or
 * Error, and a success also advances cursor and hasMore. statusReducer separately resets a handled
 * load-more error.
 */
package app.reducers13

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.action.FeedAction
import feed.FeedEvent
import feed.FeedLoadResult
import feed.ValdeNorState

val loadMoreResultReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.reduceResult(action)
}

val statusReducer = Reducer<ValdeNorState, FeedAction> { state, action ->
    state.reduceStatus(action)
}

private fun ValdeNorState.reduceStatus(action: FeedAction): ValdeNorState {
    var nextState = this
    val state = nextState.loadMoreState
    if (action is FeedEvent.LoadMoreErrorHandled && state is SimpleLoadingState.Error) {
        // Unlike SelectionReducer, this compares errors by id alone, so a handled event with the
        // same id clears the error even if other fields differ.
        nextState = if (state.errorMessage.id == action.error.id) {
            copy(loadMoreState = SimpleLoadingState.Idle)
        } else {
            nextState
        }
    }
    return nextState
}

private fun ValdeNorState.reduceResult(result: FeedAction): ValdeNorState {
    var nextState = this
    // A started load sets loadMoreState to Loading.
    if (result is FeedLoadResult.OnStarted) {
        nextState = copy(loadMoreState = SimpleLoadingState.Loading)
    } else if (result is FeedLoadResult.OnSucceed) {
        nextState = copy(
            cursor = result.cursor,
            hasMore = result.hasMore,
            loadMoreState = SimpleLoadingState.Idle
        )
    } else if (result is FeedLoadResult.OnFailed) {
        // A failed page keeps the previous cursor and hasMore, so a later load-more resumes from
        // the same point.
        nextState = copy(loadMoreState = SimpleLoadingState.Error(result.errorMessage))
    }
    return nextState
}
