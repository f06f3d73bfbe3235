/*
 * Maps the Dismiss and Retry feed intents onto imageSizeLoadingState in SolroBexState through a
 * single reducer function.
 */
package app.reducers

import app.store3.SimpleLoadingState
import app.action.SolroBexState
import app.action.FeedAction
import app.action.FeedIntent

object WindowReducers {

    val reducer: (SolroBexState, FeedAction) -> SolroBexState = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: SolroBexState, action: FeedAction): SolroBexState {
        // Only Dismiss and Retry change imageSizeLoadingState; every other action returns the same
        // state instance.
        return when (action) {
            is FeedIntent.Dismiss -> {
                // Dismiss sets Loading and Retry sets Idle; either replaces whatever value was
                // there before, including an error.
                state.copy(imageSizeLoadingState = SimpleLoadingState.Loading)
            }

            is FeedIntent.Retry -> {
                state.copy(imageSizeLoadingState = SimpleLoadingState.Idle)
            }

            else -> {
                state
            }
        }
    }
}
