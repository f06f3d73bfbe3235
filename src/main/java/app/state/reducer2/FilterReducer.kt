/*
 * Replaces cachedItems wholesale with the list carried by an ItemsLoaded action, rather than
 * merging it, and returns the state unchanged for every other action.
 */
package app.state.reducer2

import feedback.Intent2
import feedback.ItemsLoaded
import feedback.SavedItemState

object FilterReducer {
    val reducer: (SavedItemState, Intent2) -> SavedItemState = object : (SavedItemState, Intent2) -> SavedItemState {
        override fun invoke(state: SavedItemState, action: Intent2): SavedItemState {
            return when (action) {
                is ItemsLoaded -> state.copy(
                    cachedItems = action.items
                )
                else -> state
            }
        }
    }
}
