/*
 * Starts a first-page feed load once the action has gone through the rest of the chain. The owner
 * is read before and after next(action), so a login caused by this very action is noticed. The
 * action type and the post-reducer refreshLoadState then decide whether to load. A load dispatches
 * FeedLoadState.OnStarted at once, calls loadValdeNor without a cursor in a coroutine on scope,
 * and then dispatches one of OnSucceed, OnEmpty or OnFailed.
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
import feed.FeedLoadState
import feed.ValdeNorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class FeedFetchMiddleware(
    private val scope: CoroutineScope,
    private val valdeNorUseCases: ValdeNorRepository,
) : Middleware<FeedAction> {
    private var job: Job? = null
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        val prevAuthState = (store.currentState as ValdeNorState).ownerState
        val prevOwner = (prevAuthState as? AuthState.Authenticated)?.owner
        next(action)
        val authState = (store.currentState as ValdeNorState).ownerState
        val owner = (authState as? AuthState.Authenticated)?.owner
        // Only a change from no owner to an owner counts; switching between two authenticated
        // owners, or staying logged in, gives false.
        val hasChangedLogin = prevOwner == null && owner != null
        val isPause = action is FeedEvent.Pause
        val isRefresh = action is FeedEvent.Refresh
        // Read after next(action), so a Loading state that the reducer set for this same action
        // already blocks the load.
        val isLoading = (store.currentState as ValdeNorState).refreshLoadState is SimpleLoadingState.Loading
        val isReset = action is FeedEvent.Reset
        // Refresh after login, on retry (Pause), on refresh request or on reset, unless a refresh is already running
        if (owner != null &&
            (hasChangedLogin || isPause || isRefresh || isReset) &&
            !isLoading
        ) {
            store.dispatch(FeedLoadState.OnStarted)
            job = scope.async {
                val session = Session(owner.currentAccount.id)
                val context = RequestContext(owner.organizationInfo.id)
                val result = valdeNorUseCases.loadValdeNor(session, context)
                // If the coroutine was cancelled while the request ran, for example with its
                // scope, the result is dropped and nothing is dispatched.
                if (isActive) {
                    // A Success passes forceApply = false only when Reset started the load, and
                    // true for loads started by login, Pause or Refresh. An Error with errorCode
                    // -2 gets the fixed networkErrorMessage resource; any other Error is turned
                    // into a message with toLanguage().
                    when (result) {
                        is Result.Success ->
                            store.dispatch(
                                FeedLoadState.OnSucceed(
                                    cursor = result.cursor,
                                    hasMore = result.hasMore,
                                    forceApply = !isReset
                                )
                            )
                        is Result.Empty -> store.dispatch(FeedLoadState.OnEmpty)
                        is Result.Error -> store.dispatch(
                            if (result.error.errorCode == -2) FeedLoadState.OnFailed(
                                ErrorMessage.FACTORY.create(ResourceIds.networkErrorMessage)
                            )
                            else FeedLoadState.OnFailed(result.error.toLanguage())
                        )
                    }
                }
            }
        }
    }
}
