package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.LoadResult
import app.feed.personal.ValdeNorSectionState
import app.store3.SimpleLoadingState

object StatusReducer {

    /**
     * Tracks ownerState for the owner load; Empty clears the cursor, stops paging and sets
     * forceApply so the empty result is applied, while Failed keeps cursor, hasMore and forceApply
     * as they were.
     */
    val statusReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is LoadResult.Started -> state.copy(
                forceApply = false,
                ownerState = SimpleLoadingState.Loading,
            )

            is LoadResult.Succeeded -> state.copy(
                cursor = action.cursor,
                hasMore = action.hasMore,
                forceApply = false,
                ownerState = SimpleLoadingState.Idle,
            )

            is LoadResult.Empty -> state.copy(
                cursor = null,
                hasMore = false,
                forceApply = true,
                ownerState = SimpleLoadingState.Idle,
            )

            is LoadResult.Failed -> state.copy(
                ownerState = SimpleLoadingState.Error(action.errorMessage),
            )

            else -> state
        }
    }
}
