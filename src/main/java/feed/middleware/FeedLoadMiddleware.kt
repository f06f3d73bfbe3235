/*
 * Fetches the next feed page when a FeedEvent.LoadMore arrives. After next(action) it reads the
 * updated ValdeNorState and requires an authenticated owner, a cursor, hasMore, no running
 * load-more and no pendingBlockList. If all of these hold, it dispatches FeedLoadResult.OnStarted
 * and calls loadValdeNor with that cursor in a coroutine on scope. The outcome comes back as
 * FeedLoadResult.OnSucceed or OnFailed.
 */
package feed.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.auth.AuthState
import app.error.RequestContext
import app.error.Session
import app.helpers.toLanguage
import app.di3.ResourceIds
import app.result7.ValdeNorRepository
import app.result7.Result
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.action.FeedAction
import feed.FeedEvent
import feed.FeedLoadResult
import feed.ValdeNorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class FeedLoadMiddleware(
    private val scope: CoroutineScope,
    private val feedUseCase: ValdeNorRepository,
) : Middleware<FeedAction> {
    private var feedJob: Job? = null
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        val authState = (store.currentState as ValdeNorState).ownerState
        val owner = (authState as? AuthState.Authenticated)?.owner
        // The cursor is captured here, so the request uses the value present when LoadMore was
        // handled, even if the state changes while the request runs.
        val cursor = (store.currentState as ValdeNorState).cursor
        val hasMore = (store.currentState as ValdeNorState).hasMore
        val isLoading = (store.currentState as ValdeNorState).loadMoreState is SimpleLoadingState.Loading
        // A null pendingBlockList is what counts as nothing pending; any list, even an empty one,
        // blocks the next page.
        val pendingEmpty = (store.currentState as ValdeNorState).pendingBlockList == null
        // Load the next page only when logged in, more items exist and nothing is pending
        if (owner != null && cursor != null && hasMore && !isLoading && pendingEmpty) {
            // The gate is checked for every action, but only LoadMore starts a request; other
            // actions that pass the gate do nothing.
            if (action is FeedEvent.LoadMore) {
                // OnStarted is dispatched before the request starts so the reducer can reset the
                // load-more state for the new page.
                store.dispatch(FeedLoadResult.OnStarted)
                feedJob = scope.async {
                    val session = Session(owner.currentAccount.id)
                    val context = RequestContext(owner.organizationInfo.id)
                    val result = feedUseCase.loadValdeNor(session, context, cursor)
                    // A cancelled coroutine drops the result without dispatching anything.
                    if (isActive) {
                        // Empty is reported as a success with cursor null and hasMore false rather
                        // than as its own state. An Error with errorCode -2 gets the
                        // networkErrorMessage resource; other errors go through toLanguage().
                        when (result) {
                            is Result.Success -> {
                                val state =
                                    FeedLoadResult.OnSucceed(cursor = result.cursor, hasMore = result.hasMore)
                                store.dispatch(state)
                            }
                            is Result.Empty -> store.dispatch(FeedLoadResult.OnSucceed(cursor = null, hasMore = false))
                            is Result.Error -> store.dispatch(
                                if (result.error.errorCode == -2) FeedLoadResult.OnFailed(
                                    ErrorMessage.FACTORY.create(ResourceIds.networkErrorMessage)
                                )
                                else FeedLoadResult.OnFailed(result.error.toLanguage())
                            )
                        }
                    }
                }
            }
        }
    }
}
