package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeState
import app.home.HideSearchAction

/**
 * Sets search visibility from HideSearchAction; other actions leave state unchanged.
 */
object FlagReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceFlag(state, action)
    }

    private fun reduceFlag(state: HomeState, action: Action): HomeState {
        // Search shows unless the action hides it.
        if (action is HideSearchAction)
            return state.copy(
                showSearch = !action.hide,
            )
        return state
    }

}
