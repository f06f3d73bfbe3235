/*
 * Reducer that records the directory ID from a HomeAction.Init intent in directoryId; all other
 * intents leave the state as is.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState

object ListReducers {

    val reducer = Reducer(::applyListAction)

    private fun applyListAction(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is HomeAction.Init -> state.copy(directoryId = action.directoryID)

            else -> state
        }
    }

}
