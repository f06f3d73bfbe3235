package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.LoadState
import app.feed.personal.ValdeNorSectionState
import app.store3.SimpleLoadingState

object LoadErrorReducers {

    /**
     * Drives only nextPageState for next-page loads; on failure cursor and hasMore stay as they
     * were, so a retry resumes from the last good page.
     */
    val loadReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is LoadState.Started -> state.copy(nextPageState = SimpleLoadingState.Loading)

            is LoadState.Succeeded -> state.copy(
                cursor = action.cursor,
                hasMore = action.hasMore,
                nextPageState = SimpleLoadingState.Idle,
            )

            is LoadState.Failed -> state.copy(
                nextPageState = SimpleLoadingState.Error(action.errorMessage),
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
