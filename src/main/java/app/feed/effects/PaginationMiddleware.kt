/*
 * Loads more pages of the all-communities list, following the same cycle as the followed-tab
 * variant but keyed on allCursor, allMoreState and allLastPosition. Each action is forwarded
 * first; then a request started for a cursor that no longer matches the state is cancelled. A
 * fresh page is fetched on Pause when nothing is loading or failed, or on Reload after an error,
 * and only while the ALL tab is selected. The completion callbacks clear the shared task and
 * cursor, then dispatch FeedLoadEvent success or failure to the store.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FeedLoadEvent
import app.community.events.FilterSource
import app.community4.CommunityListRepository
import app.community4.FetchCommunityPageUseCase2
import app.core.fn.Middleware
import app.core.fn.Next
import usecase.UseCase
import app.helpers.ErrorUtils
import app.store3.SimpleLoadingState
import org.apache.commons.lang3.StringUtils

class PaginationMiddleware(private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * Running fetch task; null means idle.
     */
    private var pendingRequest: FetchCommunityPageUseCase2? = null

    private var cursor: String? = null

    /**
     * FeedLoadEvent.Start goes out only when there was a task to cancel.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()

            next( FeedLoadEvent.Start )
        }

        pendingRequest = null
        cursor = null
    }

    /**
     * Cancel is sent before the new request, and offset + 1 turns a last position of 59 into 60.
     */
    private fun fetchPage(next: Next<Action>, cursor: String, offset: Int, store: ApiFields<FilterSource, *>) {
        next( FeedLoadEvent.Cancel )

        this.cursor = cursor
        pendingRequest = useCase.createWorkTask(FetchCommunityPageUseCase2.RequestValues(FETCH_LIMIT, cursor, offset + 1), object :
            UseCase.Callback<FetchCommunityPageUseCase2.ResponseValue> {

            // Fields are reset before the result is dispatched, so the store never sees this
            // request as still pending.
            override fun onSuccess(response: FetchCommunityPageUseCase2.ResponseValue) {
                this@PaginationMiddleware.cursor = null
                pendingRequest = null
                store.dispatch( FeedLoadEvent.OnSucceed(response) )
            }

            override fun onError(error: String) {
                this@PaginationMiddleware.cursor = null
                pendingRequest = null
                store.dispatch( FeedLoadEvent.OnFailed(error) )
            }
        }
        )



    }
    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next( action )

        val cursor = (store.currentState as CommunityListState).allCursor
        // A request started for another cursor is stale.
        if ( this.cursor != cursor) {
            cancelPending( next )
        }

        val state = store.currentState as CommunityListState
        if ( action == CommunityListEvent.Pause && state.selectedTab == ContentQuery.ALL ) {
            val allState = state.allMoreState
            // An errored list is treated like a loading one, so Pause does not refetch after a
            // failure.
            val isAllLoading = allState is SimpleLoadingState.Loading || allState is SimpleLoadingState.Error
            if ( !isAllLoading  && cursor != null && !StringUtils.isEmpty(cursor) ) {
                fetchPage( next, cursor, state.allLastPosition, store)
            } else {
                ErrorUtils.noOp()
            }
        } else if ( action == CommunityListEvent.Reload && state.selectedTab == ContentQuery.ALL) {
            val allState = state.allMoreState
            if (allState is SimpleLoadingState.Error) {
                if (cursor != null && !StringUtils.isEmpty(cursor)) {
                    fetchPage( next, cursor, state.allLastPosition, store)
                } else {
                    // A failed list without a cursor gets Start rather than a request.
                    next( FeedLoadEvent.Start  )
                }
            }
        }

    }

    companion object {
        private val FETCH_LIMIT = 30

    }
}
