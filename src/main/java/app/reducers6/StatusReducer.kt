/*
 * Tracks the debug-info copy status: CopyDebugInfoAction marks it Success and CopyDebugInfoHandled
 * resets it to Idle. Any other action returns state unchanged.
 */
package app.reducers6

import app.core.fn.Reducer
import app.debug.CopyDebugInfoAction
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.debug.ScreenAction
import app.debug.ViewState

object StatusReducer {
    val reducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduce(state, action) }

    private fun reduce(state: HelpCenterState, action: DebugInfoAction): HelpCenterState =
        when (action) {
            is CopyDebugInfoAction -> state.copy(debugInfoCopyState = ViewState.Success)
            is ScreenAction.CopyDebugInfoHandled -> state.copy(debugInfoCopyState = ViewState.Idle)
            else -> state
        }
}
