package app.reducers9

import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.SubmitEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object FilterReducers {
    /**
     * The first page of the whole list: Cancel is sent as the request starts, so it shows the
     * loader; a page moves the cursor and adds its size to the last position.
     */
    val filterReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is SubmitEvent.Cancel -> s.copy(allInitialState = SimpleLoadingState.Loading)
            is SubmitEvent.OnSucceed -> s.copy(
                allInitialState = SimpleLoadingState.Idle,
                allCursor = a.result.cursor,
                allLastPosition = s.allLastPosition + a.result.resultCount,
            )
            is SubmitEvent.OnFailed -> s.copy(
                allInitialState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage))
            )
            else -> s
        }
    }
}
