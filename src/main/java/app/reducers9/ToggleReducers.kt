package app.reducers9

import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.ShareableLoadEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object ToggleReducers {
    /**
     * The first page of the communities that a post can be shared with: the cursor and the count
     * come from this page only.
     */
    val toggleReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is ShareableLoadEvent.Idle -> s.copy(shareableAllInitialState = SimpleLoadingState.Loading)
            is ShareableLoadEvent.Succeeded -> s.copy(
                shareableAllInitialState = SimpleLoadingState.Idle,
                shareableAllCursor = a.cursor,
                shareableAllLastPosition = a.resultCount,
            )
            is ShareableLoadEvent.Failed -> s.copy(
                shareableAllInitialState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage))
            )
            else -> s
        }
    }
}
