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
    fun toReducer(reducer: Reducer): Reducer = Reducer { state, action ->
        reduce(reducer, state as AppDirectoryState, action as AppDirectoryEvent)
    }

    /**
     * Casts fail with ClassCastException if the state, action or result is not of the expected
     * type.
     */
    private fun reduce(
        reducer: Reducer,
        state: AppDirectoryState,
        action: AppDirectoryEvent
    ): AppDirectoryState = state.copy(
        viewState = reducer(
            state.viewState,
            action
        ) as AppDirectoryState2
    )
}
