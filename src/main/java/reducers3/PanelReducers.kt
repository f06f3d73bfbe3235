/*
 * Reducer that copies the shortcuts from a FeatureShortcutsObserverAction into featureShortcutList
 * and leaves the state unchanged for any other intent.
 */
package reducers3

import app.core.fn.Reducer
import app.journey.home.FeatureShortcutsObserverAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState

object PanelReducers {

    val reducer = Reducer(::applyPanelAction)

    private fun applyPanelAction(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is FeatureShortcutsObserverAction -> state.copy(
                featureShortcutList = action.shortcuts
            )

            else -> state
        }
    }

}
