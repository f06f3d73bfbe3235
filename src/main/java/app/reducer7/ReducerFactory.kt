/*
 * Reduces UI state: only a ContentState receiving ContentLoaded changes, through withItems with
 * the action's blocks, and any other pairing returns the same state.
 */
package app.reducer7

import app.events.ContentLoaded
import content.ContentState
import app.store3.Action
import app.store3.UiState

object ReducerFactory {

    val reducer = ::reduce

    private fun reduce(state: UiState, action: Action): UiState {
        return when (state) {
            is ContentState -> when (action) {
                is ContentLoaded -> state.withItems(action.blocks)
                else -> state
            }
            else -> state
        }
    }
}
