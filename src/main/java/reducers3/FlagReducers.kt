/*
 * Holds three reducers over screenLevel. One returns the state unchanged, one moves from Main to
 * Finished(true) on an up press, and one resets to Main once navigation is handled.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.journey.home.ScreenLevel

object FlagReducers {

    val identityReducer = Reducer(::applyIdentity)

    val flagReducer = Reducer(::applyFlagOn)

    val toggleReducer = Reducer(::applyFlagOff)

    private fun applyIdentity(state: JourneyHomeState, action: HomeIntent): JourneyHomeState = state

    private fun applyFlagOff(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is HomeAction.OnNavigationHandled -> state.copy(
                screenLevel = ScreenLevel.Main
            )

            else -> state
        }
    }

    private fun applyFlagOn(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is HomeAction.OnUpPressed -> when (state.screenLevel) {
                ScreenLevel.Main -> state.copy(
                    screenLevel = ScreenLevel.Finished(true)
                )
                else -> state
            }
            else -> state
        }
    }

}
