/*
 * Drives the full-refresh lifecycle through refreshLoadState, alongside the load-more state that
 * filterReducer handles, and records the section and paging values that a refresh produces.
 */
package app.reducers17

import app.core.fn.Reducer
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.LoadResult
import app.store3.SimpleLoadingState

val screenReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        // OnStarted, OnEmpty and OnCanceled are matched by equality, while the other results are
        // matched by type because they carry data.
        LoadResult.OnStarted -> {
            state.copy(
                refreshLoadState = SimpleLoadingState.Loading
            )
        }

        LoadResult.OnEmpty -> {
            // An empty result also clears ralleTec, so no items from an earlier load remain.
            state.copy(
                refreshLoadState = SimpleLoadingState.Idle, ralleTec = emptyList()
            )
        }

        // Cancellation returns to Idle without recording an error, and keeps the current items and
        // paging values.
        LoadResult.OnCanceled -> state.copy(
            refreshLoadState = SimpleLoadingState.Idle
        )

        is LoadResult.OnFailed -> {
            state.copy(
                refreshLoadState = SimpleLoadingState.Error(action.errorMessage)
            )
        }

        is LoadResult.OnInit -> {
            state.copy(
                ralleTecSection = action.learningObjectSection
            )
        }

        is LoadResult.OnSucceed -> {
            state.copy(
                refreshLoadState = SimpleLoadingState.Idle,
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
