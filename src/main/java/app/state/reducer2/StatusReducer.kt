/*
 * Tracks the first load: initialLoadingState moves between Loading, Idle and Error, and success
 * installs the loaded items and cursor.
 */
package app.state.reducer2

import feedback.Intent2
import feedback.MenuAction
import feedback.ResultList
import feedback.SavedItemState
import app.store3.SimpleLoadingState

object StatusReducer {
    val reducer: (SavedItemState, Intent2) -> SavedItemState = { state, action ->
        reduce(state, action)
    }

    private fun reduce(
        state: SavedItemState,
        action: Intent2,
    ): SavedItemState {
        return when {
            // The error is reset to Idle only when the handled id matches the stored error's id;
            // otherwise the error stays.
            action is MenuAction.OnErrorHandled
                    && state.initialLoadingState is SimpleLoadingState.Error
                    && action.errorMessageId == state.initialLoadingState.error.id ->
                state.copy(
                    initialLoadingState = SimpleLoadingState.Idle
                )
            action is ResultList.Close -> state.copy(
                initialLoadingState = SimpleLoadingState.Loading
            )
            // This assigns rather than appends, so earlier pages are discarded and a null
            // networkItems becomes the loaded list.
            action is ResultList.OnSucceed -> state.copy(
                initialLoadingState = SimpleLoadingState.Idle,
                networkItems = action.items,
                cursor = action.cursor,
            )
            action is ResultList.OnFailed -> state.copy(
                initialLoadingState = SimpleLoadingState.Error(action.error)
            )
            else -> state
        }
    }
}
