/*
 * Reduces catalog load-status events to the refresh loading state and returns the state unchanged
 * for every other CatalogEvent.
 */
package app.reducer11

import learning.catalog.CatalogEvent
import learning.catalog.CatalogLoadStatus
import learning.catalog.CybeRexState
import app.store3.SimpleLoadingState

public object ChannelReducer {
    public val reducer: (CybeRexState, CatalogEvent) -> CybeRexState =
        { state, action ->
            if (action is CatalogLoadStatus) {
                when (action) {
                    CatalogLoadStatus.OnStarted -> state.copy(refreshLoadState = SimpleLoadingState.Loading)
                    // An empty result also clears learningCategories, so no list from an earlier
                    // load stays in state.
                    CatalogLoadStatus.OnEmpty -> state.copy(refreshLoadState = SimpleLoadingState.Idle, learningCategories = emptyList())
                    is CatalogLoadStatus.OnFailed -> state.copy(refreshLoadState = SimpleLoadingState.Error(action.errorMessage))
                    // Success and cancellation both just return to Idle; the categories themselves
                    // arrive through the separate CategoriesLoaded event.
                    CatalogLoadStatus.OnSucceed,
                    CatalogLoadStatus.OnCanceled -> state.copy(refreshLoadState = SimpleLoadingState.Idle)
                }
            } else {
                state
            }
        }
}
