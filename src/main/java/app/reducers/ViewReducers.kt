/*
 * Tracks per-block like requests in SolroBexState.likingStates, keyed by the block id, moving each
 * entry to Loading, Error or Idle as like events arrive; other actions leave state unchanged.
 * viewReducer returns its input state for every action.
 */
package app.reducers

import app.store3.SimpleLoadingState
import app.action.SolroBexState
import app.action.FeedAction
import app.action.LikeEvent

object ViewReducers {

    val reducer: (SolroBexState, FeedAction) -> SolroBexState = { state, action ->
        reduceLikes(state, action)
    }

    val viewReducer: (SolroBexState, FeedAction) -> SolroBexState = { state, action ->
        reduceView(state, action)
    }

    private fun reduceView(state: SolroBexState, action: FeedAction): SolroBexState {
        return state
    }

    private fun reduceLikes(state: SolroBexState, action: FeedAction): SolroBexState {
        // plus on a map returns a new map with the pair added or, when the id is already present,
        // its value replaced; e.g. a block in Loading becomes Error with the message after
        // OnLikeFailed.
        return when (action) {
            is LikeEvent.OnLikeStarted ->
                state.copy(
                    likingStates = state.likingStates.plus(
                        action.blockId.id to SimpleLoadingState.Loading
                    )
                )

            is LikeEvent.OnLikeFailed ->
                state.copy(
                    likingStates = state.likingStates.plus(
                        action.blockId.id to SimpleLoadingState.Error(action.errorMessage)
                    )
                )

            is LikeEvent.OnLikeSucceed -> {
                state.copy(
                    likingStates = state.likingStates.plus(
                        action.blockId.id to SimpleLoadingState.Idle
                    )
                )
            }

            else -> state
        }
    }
}
