/*
 * Reducer that copies shortcuts from a SelectedShortcutsObserverAction into shortcutsSelectedList.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.journey.home.SelectedShortcutsObserverAction
import logging.Logger

object ShortcutReducers {

    val reducer = Reducer(::applyShortcut)

    private fun applyShortcut(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is SelectedShortcutsObserverAction -> if (action.shortcuts == state.shortcutsSelectedList) {
                state
            } else {
                Logger.log("Shortcut changed")
                state.copy(shortcutsSelectedList = action.shortcuts)
            }

            else -> state
        }
    }

}
