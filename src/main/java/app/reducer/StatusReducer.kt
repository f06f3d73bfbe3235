package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.LoadResult
import app.feed.personal.ValdeNorSectionState
import app.store3.SimpleLoadingState

object StatusReducer {

    /**
     * Tracks refreshLoadState for the first-page load; Empty clears the cursor, stops paging and sets
     * isEmpty so the empty result is shown, while Failed keeps cursor, hasMore and isEmpty as they
     * were.
     */
    val statusReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is LoadResult.OnStarted -> state.copy(
                isEmpty = false,
                refreshLoadState = SimpleLoadingState.Loading,
            )

            is LoadResult.OnSucceed -> state.copy(
                cursor = action.cursor,
                hasMore = action.hasMore,
                isEmpty = false,
                refreshLoadState = SimpleLoadingState.Idle,
            )

            is LoadResult.OnEmpty -> state.copy(
                cursor = null,
                hasMore = false,
                isEmpty = true,
                refreshLoadState = SimpleLoadingState.Idle,
            )

            is LoadResult.OnFailed -> state.copy(
                refreshLoadState = SimpleLoadingState.Error(action.errorMessage),
            )

            else -> state
        }
    }
}
