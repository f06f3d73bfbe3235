/*
 * Handles loading further pages of search results, with moreLoadingState tracked apart from the
 * first-page searchLoadingState. LoadMoreRequested copies the stored cursor into the query.
 * CloseEffect marks more loading in progress. OnSucceed appends items and stores the next cursor.
 * OnFailed records the error. A matching OnErrorHandled returns to idle.
 */
package app.search.reducers

import app.core.fn.Reducer
import app.store3.Action
import app.auth3.GardeLorEffect
import app.auth3.GardeLorState
import app.auth3.GardeLorAction
import app.store3.SimpleLoadingState

object ResultsReducer {

    val reducer =
        Reducer<GardeLorState, Action> { state, action ->
            when (action) {
                is GardeLorAction.LoadMoreRequested -> {
                    // Copies the cursor saved by the last successful load into the query. If no
                    // load has set one, the query cursor becomes null.
                    state.copy(
                        query = state.query.copy(
                            cursor = state.cursor
                        )
                    )
                }
                is GardeLorAction.OnErrorHandled -> {
                    // Uses the same id match as LoadStateReducer, applied here to the load-more
                    // error.
                    if (state.moreLoadingState is SimpleLoadingState.Error &&
                        action.errorMessageId == state.moreLoadingState.error.id) {
                        state.copy(
                            moreLoadingState = SimpleLoadingState.Idle
                        )
                    } else {
                        state
                    }
                }
                is GardeLorEffect.CloseEffect -> {
                    state.copy(
                        moreLoadingState = SimpleLoadingState.Loading,
                    )
                }
                is GardeLorEffect.OnSucceed -> {
                    // If networkSearch is null it stays null, and the new items are not kept.
                    // Otherwise [a, b] plus [c] gives [a, b, c].
                    state.copy(
                        cursor = action.cursor,
                        networkSearch = state.networkSearch?.plus(action.items),
                        moreLoadingState = SimpleLoadingState.Idle,
                    )
                }
                is GardeLorEffect.OnFailed -> {
                    state.copy(
                        moreLoadingState = SimpleLoadingState.Error(
                            errorMessage = action.error,
                        ),
                    )
                }
                else -> state
            }
        }
}
