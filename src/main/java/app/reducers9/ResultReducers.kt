package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.CommunityPostsResult
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

object ResultReducers {

    /**
     * Maps result actions onto loadingState. Actions that are not results leave the state as the
     * same instance.
     */
    val openReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceResult(action) }

    val matchReducer =
        Reducer<CommunityListState, FilterSource> { state, action -> state.reduceMatched(action) }

    /**
     * Clears the error only when the handled message equals the stored one. A stale handled event
     * for an older error leaves the state unchanged.
     */
    private fun CommunityListState.reduceMatched(action: FilterSource): CommunityListState {
        // The check reads shareableFollowedInitialState, but line 311 resets loadingState. These
        // are two different fields.
        return if (
            action is CommunityListEvent.RefreshErrorHandled &&
            this.shareableFollowedInitialState is SimpleLoadingState.Error &&
            action.errorMessage == this.shareableFollowedInitialState.error
        ) {
            this.copy(loadingState = SimpleLoadingState.Idle)
        } else {
            return this
        }
    }

    private fun CommunityListState.reduceResult(action: FilterSource): CommunityListState {
        return when (action) {
            is CommunityPostsResult.Idle -> {
                // An Idle result moves the state to Loading and leaves cursor and resultCount
                // untouched.
                this.copy(loadingState = SimpleLoadingState.Loading)
            }

            is CommunityPostsResult.Succeeded -> {
                // The cursor and count come from this result only. Earlier values are replaced,
                // not merged.
                this.copy(
                    cursor = action.cursor,
                    resultCount = action.resultCount,
                    loadingState = SimpleLoadingState.Idle,
                )
            }

            is CommunityPostsResult.Failed -> {
                // The raw message is wrapped through ErrorMessage.FACTORY. That wrapped value is
                // what reduceMatched later compares against.
                this.copy(loadingState = SimpleLoadingState.Error(ErrorMessage.FACTORY.from(action.errorMessage)))
            }

            else -> this
        }
    }


}
