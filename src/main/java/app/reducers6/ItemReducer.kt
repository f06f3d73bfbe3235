package app.reducers6

import app.core.fn.Reducer
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.debug.OwnerState

object ItemReducer {
    val reducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduce(state, action) }

    /**
     * Replaces the mobile configuration wholesale with the action's value; other actions leave
     * state as is.
     */
    private fun reduce(state: HelpCenterState, action: DebugInfoAction): HelpCenterState =
        when (action) {
            is OwnerState -> state.copy(mobileConfiguration = action.ownerState)
            else -> state
        }
}
