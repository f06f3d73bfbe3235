package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeState
import app.home.SearchChannelCommand

/**
 * Sets search visibility from SearchChannelCommand; other actions leave state unchanged.
 */
object FlagReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceFlag(state, action)
    }

    private fun reduceFlag(state: HomeState, action: Action): HomeState {
        // The flag is stored inverted: show = true sets isSearchShowing to false.
        if (action is SearchChannelCommand)
            return state.copy(
                isSearchShowing = !action.show,
            )
        return state
    }

}
