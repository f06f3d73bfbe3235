package app.directory3

import app.core.fn.Reducer

/**
 * Adapts view-state reducers to the store, whose state is the full AppDirectoryState.
 */
object DirectoryReducer {

    /**
     * Wraps a reducer of the view state so that it runs on the whole [AppDirectoryState],
     * replacing only its view state with the result.
     */
    fun toReducer(reducer: Reducer<AppDirectoryState2, AppDirectoryEvent>): Reducer<AppDirectoryState, AppDirectoryEvent> = { state, action ->
        reduce(reducer, state, action)
    }

    private fun reduce(
        reducer: Reducer<AppDirectoryState2, AppDirectoryEvent>,
        state: AppDirectoryState,
        action: AppDirectoryEvent
    ): AppDirectoryState = state.copy(
        viewState = reducer(
            state.viewState,
            action
        )
    )
}
