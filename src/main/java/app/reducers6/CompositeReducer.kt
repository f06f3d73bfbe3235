/*
 * Exposes three reducers over HelpCenterState: one turns a back press into finishing, one opens
 * and closes a clicked item, and one returns state unchanged. Each returns the same state for
 * actions it does not handle.
 */
package app.reducers6

import app.core.fn.Reducer
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.debug.NavigationEvent
import app.debug.ScreenAction

object CompositeReducer {

    val firstReducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduceFirst(state, action) }

    val secondReducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduceSecond(state, action) }

    val identityReducer: Reducer<HelpCenterState, DebugInfoAction> = { state, action -> reduceIdentity(state, action) }

    private fun reduceFirst(state: HelpCenterState, action: DebugInfoAction): HelpCenterState {
        if (action !is ScreenAction.OnBackPressed) return state
        // A back press while already Finished is ignored, and only Stopped moves to
        // Finished(false), so a back press while an item is open does nothing.
        if (state.level is NavigationEvent.Finished) return state
        return when (state.level) {
            NavigationEvent.Stopped -> state.copy(level = NavigationEvent.Finished(false))
            else -> state
        }
    }

    private fun reduceSecond(state: HelpCenterState, action: DebugInfoAction): HelpCenterState =
        when (action) {
            is ScreenAction.OnItemClicked ->
                if (state.level == NavigationEvent.Stopped) {
                    // An item opens only from Stopped, so a second click before OnItemClickHandled
                    // is ignored.
                    state.copy(level = NavigationEvent.OpenItem(action.item))
                } else {
                    state
                }

            is ScreenAction.OnItemClickHandled ->
                when (state.level) {
                    is NavigationEvent.OpenItem -> state.copy(level = NavigationEvent.Stopped)
                    else -> state
                }

            else -> state
        }

    private fun reduceIdentity(state: HelpCenterState, action: DebugInfoAction): HelpCenterState = state
}
