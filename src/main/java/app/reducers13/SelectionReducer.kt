/*
 * Stores the error from a FeedEvent.Failure and clears errors once they are reported handled. Each
 * handled event is matched by equality against the stored error, so handling an older error leaves
 * a newer one in place.
 */
package app.reducers13

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.action.FeedAction
import feed.FeedEvent
import feed.ValdeNorState

val errorReducer = Reducer<ValdeNorState, FeedAction> { state, action -> state.reduce(action) }

private fun ValdeNorState.reduce(action: FeedAction): ValdeNorState {
    var nextState = this
    if (action is FeedEvent.Failure) {
        nextState = copy(error = action.error)
    } else if (action is FeedEvent.ErrorHandled) {
        nextState = copy(
            error = if (action.error == error) null else nextState.error
        )
    } else if (action is FeedEvent.RefreshErrorHandled) {
        val refreshError = refreshLoadState
        // A refresh or load-more error goes back to Idle only while that state is Error with an
        // equal message; in any other state the action changes nothing.
        if (refreshError is SimpleLoadingState.Error) {
            nextState = copy(
                refreshLoadState = if (action.error == refreshError.errorMessage) {
                    SimpleLoadingState.Idle
                } else {
                    nextState.refreshLoadState
                }
            )
        }
    } else if (action is FeedEvent.LoadMoreErrorHandled) {
        val loadMoreError = loadMoreState
        if (loadMoreError is SimpleLoadingState.Error) {
            nextState = copy(
                loadMoreState = if (action.error == loadMoreError.errorMessage) {
                    SimpleLoadingState.Idle
                } else {
                    nextState.loadMoreState
                }
            )
        }
    }
    return nextState
}
