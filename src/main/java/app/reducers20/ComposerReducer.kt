/*
 * Tracks the refresh lifecycle of the category list. Load events move refreshLoadState between
 * Loading, Idle and Error, record the starting category id, or clear the list when a load returns
 * nothing. Any event that is not a LoadEvent returns the state unchanged.
 */
package app.reducers20

import app.core.fn.Reducer
import learning.catalog.CatalogEvent
import app.learning6.CybeRexListState
import app.learning6.LoadEvent
import app.store3.SimpleLoadingState

object ComposerReducer {
  /**
   * Exposes the private reduce as a Reducer lambda that maps the current state and an event to the
   * next state.
   */
  val reducer: Reducer<CybeRexListState, CatalogEvent> = { state, action -> reduce(state, action) }

  private fun reduce(state: CybeRexListState, action: CatalogEvent): CybeRexListState {
    return when (action) {
        is LoadEvent -> {
            when (action) {
                is LoadEvent.OnStarted -> {
                  state.copy(
                    refreshLoadState = SimpleLoadingState.Loading
                  )
                }
                is LoadEvent.OnSucceed -> {
                  state.copy(
                    refreshLoadState = SimpleLoadingState.Idle
                  )
                }
                is LoadEvent.OnFailed -> {
                  // The failure text travels inside Error; a later OnStarted replaces it with
                  // Loading.
                  state.copy(
                    refreshLoadState = SimpleLoadingState.Error(action.errorMessage)
                  )
                }
                is LoadEvent.OnCanceled -> {
                  // A cancel ends loading as Idle, the same as a success, so no Error state is
                  // left behind.
                  state.copy(
                    refreshLoadState = SimpleLoadingState.Idle
                  )
                }
                is LoadEvent.OnInit -> {
                  // Only stores the starting category id; refreshLoadState keeps whatever value it
                  // had.
                  state.copy(
                    initialCategoryId = action.learningCategoryIdentifier
                  )
                }
                is LoadEvent.OnEmpty -> {
                  // An empty result both stops loading and clears learningCategories, so no list
                  // from an earlier load remains.
                  state.copy(
                    refreshLoadState = SimpleLoadingState.Idle,
                    learningCategories = emptyList()
                  )
                }
            }
        }
        else -> state
    }
  }
}
