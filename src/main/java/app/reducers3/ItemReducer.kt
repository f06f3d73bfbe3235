/*
 * Stores the URL from a new-URL event in urlReceived. Every other action leaves the state
 * unchanged.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState

object ItemReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceItem(state, action)
    }

    private fun reduceItem(state: HomeState, action: Action): HomeState {
        if (action is HomeEvent.OnNewUrlReceived)
            return state.copy(
                urlReceived = action.url
            )

        return state
    }
}
