package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.LoadState
import app.feed.personal.ValdeNorSectionState
import app.store3.SimpleLoadingState

object LoadErrorReducers {

    /**
     * Drives only loadMoreState for next-page loads; on failure cursor and hasMore stay as they
     * were, so a retry resumes from the last good page.
     */
    val loadReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is LoadState.OnStarted -> state.copy(loadMoreState = SimpleLoadingState.Loading)

            is LoadState.OnSucceed -> state.copy(
                cursor = action.cursor,
                hasMore = action.hasMore,
                loadMoreState = SimpleLoadingState.Idle,
            )

            is LoadState.OnFailed -> state.copy(
                loadMoreState = SimpleLoadingState.Error(action.errorMessage),
            )

            else -> state
        }
    }

    /**
     * Returns the state unchanged for every action, so composing it with other reducers never
     * alters their result.
     */
    val errorReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, _ ->
        state
    }
}
