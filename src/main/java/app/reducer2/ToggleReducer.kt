package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.LoadState
import app.events.SpaceDetailsState
import app.store3.SimpleLoadingState

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceToggle

fun getToggleReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceToggle(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    // Only LoadState actions (the documents output) touch documentLoadingState; the other loading
    // states are set by other reducers.
    return when (action) {
        is LoadState.Loading -> {
            state.copy(documentLoadingState = SimpleLoadingState.Loading)
        }

        is LoadState.Idle -> {
            state.copy(documentLoadingState = SimpleLoadingState.Idle)
        }

        else -> state
    }
}
