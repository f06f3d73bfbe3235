/*
 * Sets isTokenExpanded to true on OnTokenExpandClicked; no action here sets it back to false, and
 * other actions return state unchanged.
 */
package app.reducers6

import app.core.fn.Reducer
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.debug.ScreenAction

object FlagReducer {
    val reducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduce(state, action) }

    private fun reduce(state: HelpCenterState, action: DebugInfoAction): HelpCenterState =
        when (action) {
            is ScreenAction.OnTokenExpandClicked -> state.copy(isTokenExpanded = true)
            else -> state
        }
}
