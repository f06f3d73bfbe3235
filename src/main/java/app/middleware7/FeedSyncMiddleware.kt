/*
 * Reloads the feed's first page, with no cursor, in the given coroutine scope. It reports through
 * RefreshLoading, then one RefreshSucceeded or RefreshFailed action. It compares the owner before
 * and after the reducers run, so the state must be captured before calling next. The launched job
 * is kept so that an owner change can cancel a refresh started for the previous owner.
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
import app.feed.like.FeedUserAction
import app.feed.like.RefreshResult
import app.helpers.LocaleMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Refreshes the feed from its first page when the owner changes, on Resume and on Reload.
 */
class FeedSyncMiddleware(
    private val scope: CoroutineScope,
    private val feedUseCase: FeedUseCase
) : Middleware<FeedAction> {

    /**
     * Holds the last launched refresh; an owner change cancels it so its result is not dispatched
     * for the wrong owner.
     */
    private var job: Job? = null

    override operator fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        // Captured before next(action) because the reducers may replace the owner while handling
        // this action.
        val feedStateBefore = store.currentState as FeedState
        val ownerBefore = (feedStateBefore.ownerState as? AuthState.Authenticated)?.owner

        next(action)

        val feedState = store.currentState as FeedState
        val owner = (feedState.ownerState as? AuthState.Authenticated)?.owner
        // Compares by equality, so signing out also counts as a change: the old job is cancelled,
        // and with owner null no new refresh starts.
        val ownerUpdated = ownerBefore != owner

        val isResumed = action is FeedUserAction.Resume
        val isForceRefresh = action is FeedUserAction.Reload
        val shouldRefresh = isResumed || isForceRefresh

        val refreshState = feedState.refreshLoadState
        val isRefreshing = refreshState is SimpleLoadingState.Loading

        // A refresh needs a signed-in owner and either a changed owner or an explicit request; a
        // refresh already in flight blocks an explicit request, while an owner change cancels it.
        if (ownerUpdated) job?.cancel()
        // Example: a Reload with refreshLoadState Loading and an unchanged owner does nothing. A
        // Reload after a new sign-in cancels the old job and starts a fresh refresh, even though
        // one was Loading.
        if (owner != null && (ownerUpdated || (shouldRefresh && !isRefreshing))) {
            // Dispatched synchronously before the launch, so it always precedes the result action.
            store.dispatch(RefreshResult.RefreshLoading)
            job = scope.launch {
                val result = feedUseCase.fetch(
                    session = Session(owner.currentAccount.id),
                    requestContext = RequestContext(owner.organizationInfo.id),
                    ids = owner.organizationInfo.resolvedMobileInstanceIds
                )
                // If an owner change cancelled this job, a fetch that still returns is dropped
                // here rather than overwriting the new owner's refresh.
                if (isActive) {
                    // apply is true only for a Resume; an owner change or a Reload sends false.
                    when (result) {
                        is FeedFetchResult.Success -> store.dispatch(
                            RefreshResult.RefreshSucceeded(
                                cursor = result.cursor,
                                hasMore = result.hasMore,
                                apply = isResumed
                            )
                        )

                        is FeedFetchResult.Empty -> store.dispatch(
                            RefreshResult.RefreshSucceeded(
                                cursor = null,
                                hasMore = false,
                                apply = isResumed
                            )
                        )

                        is FeedFetchResult.Failure -> {
                            // Error code -2 maps to the fixed feed error message resource, as in
                            // the page fetch; other codes go through LocaleMapper.toLanguage.
                            if (result.error.errorCode == -2) {
                                store.dispatch(
                                    RefreshResult.RefreshFailed(
                                        errorMessage = ErrorMessage.FACTORY.create(ResourceIds.feedErrorMessage)
                                    )
                                )
                            } else {
                                store.dispatch(
                                    RefreshResult.RefreshFailed(
                                        errorMessage = LocaleMapper.toLanguage(result.error)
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
