/*
 * Reducer that stores the shortcuts from a ChangeShortcutList intent as shortcutsSelectedList.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.ChangeShortcutList
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState

object LinkReducers {

    val reducer = Reducer(::applyLink)

    private fun applyLink(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {

            is ChangeShortcutList -> if (action.shortcuts == state.shortcutsSelectedList) {
               state
            } else {
                state.copy(
                    shortcutsSelectedList = action.shortcuts
                )
            }

            else -> state
        }
    }

}
