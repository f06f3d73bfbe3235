package shared

import app.event2.ClearAction
import app.saved.SavedItemUpdater
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * The content details store's shared reducer of ClearAction, which ResetDataMiddleware sends when
 * the screen is initialised: the item saved for the content shown before, and its loading, are
 * forgotten, as DetailAction.Reset does for the post details.
 */
class SharedReducerD : (UiState, Action2) -> UiState {
    override fun invoke(state: UiState, action: Action2): UiState =
        if (state is SavedItemUpdater && action is ClearAction) {
            state.withSavedItem(null).withSaveItemLoadingState(SimpleLoadingState.Idle)
        } else {
            state
        }
}
