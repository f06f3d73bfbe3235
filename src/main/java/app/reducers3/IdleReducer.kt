/*
 * A reducer that returns the incoming HomeState unchanged for every action.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeState

object IdleReducer {
    val reducer = Reducer<HomeState, Action> { state, action -> reduce(state, action) }

    private fun reduce(state: HomeState, action: Action): HomeState {
        return state
    }
}
