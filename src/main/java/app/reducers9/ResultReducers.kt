/*
 * Drives the shareableFollowed first-page load. One reducer maps CommunityPostsResult actions onto
 * cursor, last position and loading state. The other clears a stored Error when
 * RefreshErrorHandled carries the same message.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.CommunityPostsResult
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object ResultReducers {

    /**
     * Maps the shareable-followed search's result actions onto its first-page state. Actions that are not results leave the state as the
     * same instance.
     */
    val openReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceResult(action) }

    /**
     * Clears the error only when the handled message equals the stored one, so acknowledging an
     * older error leaves a newer one in place.
     */
    val matchReducer =
        Reducer<CommunityListState, FilterSource> { state, action -> state.reduceMatched(action) }

    private fun CommunityListState.reduceMatched(action: FilterSource): CommunityListState {
        return if (
            action is CommunityListEvent.RefreshErrorHandled &&
            this.shareableFollowedInitialState is SimpleLoadingState.Error &&
            action.errorMessage == this.shareableFollowedInitialState.error
        ) {
            // Example: Error(e1) plus RefreshErrorHandled(e1) becomes Idle, while Error(e1) plus
            // RefreshErrorHandled(e2) stays Error(e1).
            this.copy(shareableFollowedInitialState = SimpleLoadingState.Idle)
        } else {
            return this
        }
    }

    private fun CommunityListState.reduceResult(action: FilterSource): CommunityListState {
        return when (action) {
            is CommunityPostsResult.Idle -> {
                // An Idle result moves the state to Loading and leaves cursor and position
                // untouched.
                this.copy(shareableFollowedInitialState = SimpleLoadingState.Loading)
            }

            is CommunityPostsResult.Succeeded -> {
                // Example: Succeeded with resultCount 20 sets the last position to 20, stores the
                // returned cursor and ends loading with Idle.
                this.copy(
                    shareableFollowedCursor = action.cursor,
                    shareableFollowedLastPosition = action.resultCount,
                    shareableFollowedInitialState = SimpleLoadingState.Idle,
                )
            }

            is CommunityPostsResult.Failed -> {
                // Wraps the raw message with ErrorMessage.FACTORY, and reduceMatched compares
                // against this wrapped value. Cursor and last position keep their old values.
                this.copy(shareableFollowedInitialState = SimpleLoadingState.Error(ErrorMessage.FACTORY.create(action.errorMessage)))
            }

            else -> this
        }
    }


}
