/*
 * Drives the level field between Dismiss, OpenSavedItem and Finished. Tapping an entry while at
 * Dismiss opens it if it is found; acknowledging the open returns to Dismiss; Back at Dismiss
 * finishes with false. The three reducer properties expose clear, select and a passthrough that
 * returns the state untouched.
 */
package app.state.reducer2

import feedback.Completion
import feedback.Intent2
import feedback.MenuAction
import feedback.SavedItemState

object SelectionReducer {


    val clearReducer: (SavedItemState, Intent2) -> SavedItemState = { state, action ->
        clear(state, action)
    }
    val selectionReducer: (SavedItemState, Intent2) -> SavedItemState = { state, action ->
        select(state, action)
    }

    val passthroughReducer: (SavedItemState, Intent2) -> SavedItemState = { state, action ->
        passthrough(state, action)
    }

    private fun clear(state: SavedItemState, action: Intent2): SavedItemState {
        return when {
            // Back does nothing while an entry is open, since only Dismiss moves to Finished.
            action is MenuAction.Back && state.level == Completion.Dismiss -> {
                state.copy(
                    level = Completion.Finished(false)
                )
            }
            else -> state
        }
    }

    private fun select(state: SavedItemState, action: Intent2): SavedItemState {
        return when (action) {
            is MenuAction.OnEntryTapped -> {
                if (state.level == Completion.Dismiss) {
                    // The item is looked up by resourceItemId in visibleItems; an unknown id or a
                    // null list leaves the state as is, so such a tap is ignored.
                    val item = state.visibleItems?.find { it.resourceItemId == action.itemId }
                    if (item != null) {
                        state.copy(
                            level = Completion.OpenSavedItem(
                                entry = item
                            )
                        )
                    } else state
                } else {
                    state
                }
            }
            is MenuAction.OnOpenEntryHandled -> {
                if (state.level is Completion.OpenSavedItem) {
                    state.copy(
                        level = Completion.Dismiss
                    )
                } else state
            }
            else -> state
        }
    }

    private fun passthrough(state: SavedItemState, action: Intent2): SavedItemState {
        return state
    }


}
