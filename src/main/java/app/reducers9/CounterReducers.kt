/*
 * Tracks paging for the followed list. counterReducer moves followedInitialState through Loading,
 * Idle or Error as post results arrive, and advances the cursor and position on success.
 * resetReducer puts an Error back to Idle once a RefreshErrorHandled event carries the same
 * message. Both return the state unchanged for any other action.
 */
package app.reducers9

import app.community.events.CommunityListState
import app.community.events.CommunityListEvent
import app.community.events.CommunityPostResult
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object CounterReducers {
    val counterReducer = Reducer<CommunityListState, FilterSource> { s, a -> s.updateCounter(a) }

    val resetReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when {
            // The error is cleared only when the handled message equals the stored one, so
            // handling an older error cannot dismiss a newer failure that has since replaced it.
            a is CommunityListEvent.RefreshErrorHandled && s.followedInitialState is SimpleLoadingState.Error -> {
                if (a.errorMessage == (s.followedInitialState as SimpleLoadingState.Error).error) {
                    s.copy(followedInitialState = SimpleLoadingState.Idle)
                } else {
                    s
                }
            }
            else -> s
        }
    }

    /**
     * With a last position of 20 and a page of 10 results, the position becomes 30; the cursor is
     * replaced, not summed.
     */
    private fun CommunityListState.updateCounter(action: FilterSource): CommunityListState = when (action) {
        is CommunityPostResult.Idle -> copy(followedInitialState = SimpleLoadingState.Loading)
        // The position accumulates across loaded pages
        is CommunityPostResult.Succeeded -> copy(
            followedInitialState = SimpleLoadingState.Idle,
            followedCursor = action.result.cursor,
            followedLastPosition = followedLastPosition + action.result.resultCount,
        )
        is CommunityPostResult.Failed -> copy(
            followedInitialState = SimpleLoadingState.Error(ErrorMessage.create(action.errorMessage))
        )
        else -> this
    }
}
