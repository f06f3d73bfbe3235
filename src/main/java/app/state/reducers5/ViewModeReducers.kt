/*
 * Tracks whether the sort menu is open and which sort order is active; every other event returns
 * the state as it is.
 */
package app.state.reducers5

import app.core.fn.Reducer
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction

object ViewModeReducers {
    /**
     * Re-selecting the sort order already in use returns the same state, so the loaded videoList
     * is kept.
     */
    val reducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.OpenSortMenu -> state.copy(sortMenuOpen = true)
                    is ViewAction.MenuSortDismissed -> state.copy(sortMenuOpen = false)
                    is ViewAction.SetSortOrder ->
                            if (state.sortOrder != action.sortOrder)
                                    // a new sort order drops the videos loaded so far
                                    state.copy(videoList = null, sortOrder = action.sortOrder)
                            else state
                    else -> state
                }
            }
}
