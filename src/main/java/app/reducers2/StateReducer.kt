/*
 * Reducer that replaces the fetch field with a FetchAction's payload and returns the state
 * unchanged for any other action.
 */
package app.reducers2

import appstate.AppAction
import appstate.AppState
import appstate.FetchAction

object StateReducer {
    /**
     * The lambda is created once, so every read of reducer returns the same instance.
     */
    private val REDUCER: (AppState, AppAction) -> AppState = { state, action -> reduce(state, action) }

    val reducer: (AppState, AppAction) -> AppState
        get() = REDUCER

    private fun reduce(state: AppState, action: AppAction): AppState {
        if (action is FetchAction) {
            return state.copy(fetch = action.payload)
        }
        return state
    }
}
