/*
 * Tracks the load-more phase of paging in loadMoreState: a start sets Loading, a failure keeps the
 * error message, and a success returns to Idle while storing hasMore, limit and offset from the
 * action.
 */
package app.reducers17

import app.core.fn.Reducer
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.LoadState
import app.store3.SimpleLoadingState

/**
 * Returns every state unchanged, for any action, so it can stand where a reducer is required but
 * no change is wanted.
 */
val identityReducer: Reducer<RalleTecListState, LearningAction> = { state, _ -> state }
val filterReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        is LoadState.OnStarted -> {
            state.copy(
                loadMoreState = SimpleLoadingState.Loading
            )
        }

        is LoadState.OnFailed -> {
            state.copy(
                loadMoreState = SimpleLoadingState.Error(action.errorMessage)
            )
        }

        is LoadState.OnSucceed -> {
            state.copy(
                loadMoreState = SimpleLoadingState.Idle,
                hasMore = action.hasMore,
                limit = action.limit,
                offset = action.offset
            )
        }

        else -> {
            state
        }
    }
}
