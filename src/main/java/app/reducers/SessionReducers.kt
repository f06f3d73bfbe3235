/*
 * Reduces OwnerStateAction feed updates into SolroBexState: data replaces the block list and
 * paging flags, loading resets both loading states, and empty clears the list; any other action
 * returns the state unchanged. Data and loading updates apply only when their key is null or
 * matches the current type's key.
 */
package app.reducers

import app.store3.SimpleLoadingState
import app.action.SolroBexState
import app.action.FeedAction
import app.action.FeedState
import app.action.OwnerStateAction
import app.content13.ContentItem

object SessionReducers {

    val reducer: (SolroBexState, FeedAction) -> SolroBexState = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: SolroBexState, action: FeedAction): SolroBexState {
        var resState = state

        if (action is OwnerStateAction) {
            when (action.ownerState) {
                is FeedState.Data -> {
                    // A null key applies to any feed; if state.type is null, only a null key
                    // passes, since a non-null key never equals null.
                    if (action.ownerState.key == null || action.ownerState.key == state.type?.key) {
                        // Keeps only ContentItem blocks, so blocks of other types are dropped from
                        // blockList.
                        resState = state.copy(
                            blockList = action.ownerState.block.filterIsInstance<ContentItem>(),
                            isHasLoadMore = action.ownerState.hasLoadMore,
                            loadingState = action.ownerState.loadingState,
                            loadingMoreState = action.ownerState.loadingMoreState
                        )
                    }
                }

                is FeedState.Loading -> {
                    if (action.ownerState.key == null || action.ownerState.key == state.type?.key) {
                        resState = state.copy(
                            loadingState = SimpleLoadingState.Loading,
                            loadingMoreState = SimpleLoadingState.Idle
                        )
                    }
                }

                // Unlike Data and Loading, Empty is not filtered by key.
                FeedState.Empty -> {
                    resState = state.copy(
                        blockList = emptyList(),
                        isEmpty = true,
                        loadingState = SimpleLoadingState.Idle,
                        loadingMoreState = SimpleLoadingState.Idle
                    )
                }
            }

        }

        return resState
    }
}
