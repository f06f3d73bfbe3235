package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

internal object SortReducers {
    /**
     * An acknowledged error resets the shareable list's first page only if it is the error stored
     * there.
     */
    val sortReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        val error = s.shareableAllInitialState
        if (a is CommunityListEvent.RefreshErrorHandled && error is SimpleLoadingState.Error && a.errorMessage == error.error) {
            s.copy(shareableAllInitialState = SimpleLoadingState.Idle)
        } else {
            s
        }
    }
}
