/*
 * Loads more pages of the followed-communities list. After passing each action on, it reads the
 * followed cursor from the store state and drops any request that was started for a different
 * cursor. On Pause, or on Reload after an error, while the followed tab is selected, it starts a
 * new page request. The pending task and the cursor it was started with are shared by the fetch,
 * cancel and callback paths, and all of these clear them. Results come back to the store as
 * SearchLoadEvent success or failure actions.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterSource
import app.community.events.SearchLoadEvent
import app.community4.CommunityListRepository
import app.community4.RefreshCommunityPageUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import usecase.UseCase
import app.helpers.ErrorUtils
import app.store3.SimpleLoadingState
import org.apache.commons.lang3.StringUtils

class FollowedPaginationMiddleware(private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * Task of the page request in flight, or null when none is running.
     */
    private var pendingRequest: RefreshCommunityPageUseCase? = null

    /**
     * Cursor that the request in flight was started with, compared against the state's cursor on
     * every action.
     */
    private var cursor: String? = null

    /**
     * Start is sent only when a task was actually cancelled, but both fields are cleared either
     * way.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()

            next( SearchLoadEvent.Start )

        }

        pendingRequest = null
        cursor = null
    }

    /**
     * The position is sent as offset + 1, so a last position of 29 goes out as 30, together with
     * FETCH_LIMIT.
     */
    private fun fetchPage(next: Next<Action>, cursor: String, offset: Int, store: ApiFields<FilterSource, *>) {
        next( SearchLoadEvent.Cancel )

        this.cursor = cursor
        pendingRequest = useCase.createLoadTask(
            RefreshCommunityPageUseCase.RequestValues(FETCH_LIMIT, cursor, offset + 1), object :
                UseCase.Callback<RefreshCommunityPageUseCase.ResponseValue> {
                // Both callbacks clear the cursor and task before dispatching, so later calls see
                // no request in flight.
                override fun onError(error: String) {
                    this@FollowedPaginationMiddleware.cursor = null
                    pendingRequest = null
                    store.dispatch( SearchLoadEvent.OnFailed(error) )
                }

                override fun onSuccess(response: RefreshCommunityPageUseCase.ResponseValue) {
                    this@FollowedPaginationMiddleware.cursor = null
                    pendingRequest = null
                    store.dispatch( SearchLoadEvent.OnSucceed(response) )
                }

            }
        )
    }
    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next( action )

        // With no request running, this.cursor is null, so any non-null state cursor differs and
        // cancelPending runs; it then only clears the already empty fields.
        val cursor = (store.currentState as CommunityListState).followedCursor
        // A request started for another cursor is stale.
        if ( this.cursor != cursor) {
            cancelPending( next )
        }

        val state = store.currentState as CommunityListState
        if ( action == CommunityListEvent.Pause && state.selectedTab ==  ContentQuery.FOLLOWED ) {
            val followedState = state.followedMoreState
            // Error counts as busy here, so Pause never retries a failed load; only the Reload
            // branch below does.
            val isFollowedLoading = followedState is SimpleLoadingState.Loading || followedState is SimpleLoadingState.Error
            if ( !isFollowedLoading && cursor != null && !StringUtils.isEmpty(cursor) ) {
                fetchPage( next, cursor, state.followedLastPosition, store)
            } else {
                ErrorUtils.noOp()
            }
        } else if ( action == CommunityListEvent.Reload && state.selectedTab == ContentQuery.FOLLOWED) {
            val followedState = state.followedMoreState
            if (followedState is SimpleLoadingState.Error) {

                if (cursor != null && !StringUtils.isEmpty(cursor)) {
                    fetchPage( next, cursor, state.followedLastPosition, store)
                } else {
                    // Without a usable cursor there is nothing to fetch, so only Start is sent.
                    next( SearchLoadEvent.Start  )
                }
            }
        }

    }

    companion object {
        /**
         * Page size sent with every request.
         */
        private val FETCH_LIMIT = 30

    }
}
