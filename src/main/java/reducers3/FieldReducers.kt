/*
 * Reducer that copies the shortcut list from a DirectoryShortcutsObserverAction into
 * directoryShortcutList; every other intent returns the state unchanged.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.DirectoryShortcutsObserverAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState

object FieldReducers {

    val reducer = Reducer(::applyFieldAction)

    private fun applyFieldAction(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is DirectoryShortcutsObserverAction -> state.copy(
                directoryShortcutList = action.shortcuts
            )

            else -> state
        }
    }

}
