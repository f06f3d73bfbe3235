/*
 * Does for the writable list what the followed-list reducers do for theirs. setValueReducer moves
 * writableInitialState through Loading, Idle and Error as detail results arrive. clearReducer
 * resets an Error to Idle once a handled refresh event carries the same message.
 */
package app.reducers9

import app.community.events.CommunityDetailResult
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object SessionReducers {
    /**
     * A feed page sets the writable list's cursor and position from the result.
     */
    val setValueReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CommunityDetailResult.Idle -> s.copy(writableInitialState = SimpleLoadingState.Loading)
            is CommunityDetailResult.Succeeded -> s.copy(
                writableInitialState = SimpleLoadingState.Idle,
                writableCursor = a.result.cursor,
                writableLastPosition = a.result.resultCount,
            )
            is CommunityDetailResult.Failed -> s.copy(
                writableInitialState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)),
            )
            else -> s
        }
    }

    val clearReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when {
            // If the handled message differs from the stored error, the state is returned
            // unchanged and the error stays in place.
            a is CommunityListEvent.RefreshErrorHandled && s.writableInitialState is SimpleLoadingState.Error -> {
                if (a.errorMessage == (s.writableInitialState as SimpleLoadingState.Error).error) {
                    s.copy(writableInitialState = SimpleLoadingState.Idle)
                } else {
                    s
                }
            }
            else -> s
        }
    }
}
