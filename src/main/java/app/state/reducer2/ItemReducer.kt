/*
 * Handles the per-item menu and per-item deletion. Menu actions open or close menuItemState for a
 * resource id. Deletion progress lives in deleteEntriesLoadingState, a map keyed by resource id,
 * which is copied into a mutable map and back so the previous state's map is never mutated.
 */
package app.state.reducer2

import feedback.Intent2
import feedback.MenuAction
import feedback.Navigation
import feedback.Outcome
import feedback.SavedItemState
import feedback.Status2

object ItemReducer {

    val reducer: (SavedItemState, Intent2) -> SavedItemState = object : (SavedItemState, Intent2) -> SavedItemState {
        override fun invoke(state: SavedItemState, action: Intent2): SavedItemState {
            return when (action) {
                is MenuAction.RequestMenuItem -> state.copy(
                    menuItemState = Navigation.Open(action.resourceId),
                )
                is MenuAction.MenuItemDismissed -> state.copy(
                    menuItemState = Navigation.Closed,
                )
                is MenuAction.OnDeleteErrorHandled -> {
                    val deleteLoadingState = state.deleteEntriesLoadingState.toMutableMap().apply {
                        // Handling a delete error resets that id to Empty instead of removing the
                        // key, so the entry stays in the map.
                        put(action.resourceId, Outcome.Empty)
                    }.toMap()
                    state.copy(deleteEntriesLoadingState = deleteLoadingState)
                }
                is Status2 -> {
                    // This inner when has no else branch, so it must cover every Status2 subtype;
                    // success writes Empty, the same value the error handling writes.
                    val deleteLoadingStates = state.deleteEntriesLoadingState.toMutableMap().apply {
                        put(
                            action.resourceId,
                            when (action) {
                                is Status2.OnStarted -> Outcome.Loading
                                is Status2.OnSucceed -> Outcome.Empty
                                is Status2.OnFailed -> Outcome.Error(action.error)
                            }
                        )
                    }.toMap()
                    // Started and failed deletes leave the list as is, and a null cachedItems
                    // stays null because the filter is skipped.
                    state.copy(
                        // A successful delete drops the item from the cached list
                        cachedItems = when (action) {
                            is Status2.OnSucceed -> state.cachedItems?.filter { it.resourceItemId != action.resourceId }
                            else -> state.cachedItems
                        },
                        deleteEntriesLoadingState = deleteLoadingStates,
                    )
                }
                else -> state
            }
        }
    }
}
