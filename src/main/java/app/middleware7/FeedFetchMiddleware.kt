/*
 * Loads the next feed page when a Retry action arrives, using the cursor that the state holds
 * after the reducers have handled the action. It dispatches FetchLoading at once, runs the fetch
 * in the given coroutine scope, then maps the result to one FetchSucceeded or FetchFailed action.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.feeddata.FeedFetchResult
import app.feeddata.FeedUseCase
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.error.Session
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FetchResult
import app.feed.like.FeedUserAction
import app.helpers.LocaleMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FeedFetchMiddleware(
    private val scope: CoroutineScope,
    private val feedUseCase: FeedUseCase
) : Middleware<FeedAction> {

    /**
     * Holds the most recently launched page fetch and is replaced on each launch.
     */
    private var job: Job? = null

    override operator fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)

        // State is read after next(action), so it already shows how the reducers handled this
        // action; the cast throws if the state is not a FeedState.
        val feedState = store.currentState as FeedState
        val owner = (feedState.ownerState as? AuthState.Authenticated)?.owner
        val cursor = feedState.cursor
        val hasMore = feedState.hasMore
        val loadMoreState = feedState.loadMoreState

        val isLoadingMore = loadMoreState is SimpleLoadingState.Loading

        // All five conditions must hold: an authenticated owner, a known cursor, more pages, a
        // Retry action, and no load-more already Loading. A Retry that arrives while a load is in
        // progress is dropped.
        if (owner != null && cursor != null && hasMore && action is FeedUserAction.Retry && !isLoadingMore) {
            store.dispatch(FetchResult.FetchLoading)
            job = scope.launch {
                val result = feedUseCase.fetch(
                    session = Session(owner.currentAccount.id),
                    requestContext = RequestContext(owner.organizationInfo.id),
                    ids = owner.organizationInfo.resolvedMobileInstanceIds,
                    cursor = cursor
                )
                // Skips dispatching if the coroutine was cancelled while the fetch ran, so a
                // cancelled fetch leaves no result in the state.
                if (isActive) {
                    // Empty is reported as a success with cursor null and hasMore false; those
                    // values fail the launch condition, so a later Retry starts no fetch while the
                    // state holds them.
                    when (result) {
                        is FeedFetchResult.Success -> store.dispatch(
                            FetchResult.FetchSucceeded(
                                cursor = result.cursor,
                                hasMore = result.hasMore
                            )
                        )

                        is FeedFetchResult.Empty -> store.dispatch(
                            FetchResult.FetchSucceeded(
                                cursor = null,
                                hasMore = false
                            )
                        )

                        is FeedFetchResult.Failure -> {
                            val errorResult = result.error
                            // Error code -2 gets the fixed feed error message resource; every
                            // other code is turned into a message by LocaleMapper.toLanguage.
                            if (errorResult.errorCode == -2) {
                                store.dispatch(
                                    FetchResult.FetchFailed(
                                        ErrorMessage.FACTORY.create(ResourceIds.feedErrorMessage)
                                    )
                                )
                            } else {
                                store.dispatch(
                                    FetchResult.FetchFailed(
                                        LocaleMapper.toLanguage(result.error)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
