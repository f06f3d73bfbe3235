/*
 * Tracks loading of further items: moreLoadingState moves between Loading, Idle and Error, and
 * each loaded page is appended to networkItems with its new cursor, while other actions return the
 * state unchanged.
 */
package app.state.reducer2

import feedback.Intent2
import feedback.ListResult
import feedback.MenuAction
import feedback.SavedItemState
import app.store3.SimpleLoadingState

object ContentReducer {
    val reducer: (SavedItemState, Intent2) -> SavedItemState = { state, action ->
        reduce(state, action)
    }

    private fun reduce(
        state: SavedItemState,
        action: Intent2,
    ): SavedItemState {
        return when {
            // The error is cleared only when the handled id matches the stored error's id; a
            // mismatched id leaves the error in place.
            action is MenuAction.OnErrorHandled
                    && state.moreLoadingState is SimpleLoadingState.Error
                    && action.errorMessageId == state.moreLoadingState.error.id
            -> state.copy(
                moreLoadingState = SimpleLoadingState.Idle
            )
            action is ListResult.Stop -> state.copy(
                moreLoadingState = SimpleLoadingState.Loading
            )
            // When networkItems is null, the safe call keeps it null, so the page is dropped while
            // the cursor still advances.
            action is ListResult.OnSucceed -> state.copy(
                moreLoadingState = SimpleLoadingState.Idle,
                networkItems = state.networkItems?.plus(action.items),
                cursor = action.cursor,
            )
            action is ListResult.OnFailed -> state.copy(
                moreLoadingState = SimpleLoadingState.Error(action.error)
            )
            else -> state
        }
    }
}
