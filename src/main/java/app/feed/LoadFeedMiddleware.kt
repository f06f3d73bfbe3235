/*
 * Loads the next feed page when a SectionIntent.RequestLoadMore reaches the store. After the
 * action passes down the chain, the updated ValdeNorSectionState decides whether a request runs:
 * it needs an authenticated owner, a non-null cursor, hasMore set, and no load-more already
 * Loading. LoadState.OnStarted is dispatched, then a coroutine in the given scope calls the
 * repository with the owner's account and organization ids plus the cursor and dispatches the
 * outcome.
 */
package app.feed

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.error.Session
import app.feed.personal.Action
import app.feed.personal.LoadState
import app.feed.personal.ValdeNorSectionState
import app.feed.personal.SectionIntent
import app.helpers.LocaleMapper
import app.result7.ValdeNorRepository
import app.result7.Result
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoadFeedMiddleware(
    private val scope: CoroutineScope,
    private val feedUseCase: ValdeNorRepository
): Middleware<Action> {
    private var feedJob: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        // The rest of the chain runs first, so the checks below read the state the reducers
        // produced for this action.
        next.invoke(action)
        val owner = ((store.currentState as ValdeNorSectionState).ownerState as? AuthState.Authenticated)?.owner ?: return
        val cursor = (store.currentState as ValdeNorSectionState).cursor ?: return
        val hasMore = (store.currentState as ValdeNorSectionState).hasMore
        val loadMoreInProgress = (store.currentState as ValdeNorSectionState).loadMoreState is SimpleLoadingState.Loading
        // The owner and cursor checks return earlier, so a RequestLoadMore with a null cursor does
        // nothing even when hasMore is true.
        if (hasMore.not() || action !is SectionIntent.RequestLoadMore || loadMoreInProgress) return
        store.dispatch(LoadState.OnStarted)
        feedJob = scope.launch {
            val session = Session(owner.currentAccount.id)
            val requestContext = RequestContext(organizationId = owner.organizationInfo.id)
            val result = feedUseCase.loadValdeNor(
                session = session,
                requestContext = requestContext,
                cursor = cursor
            )
            // If the coroutine was cancelled while the request ran, no result is dispatched.
            if (!isActive) return@launch
            // Result.Empty is reported as a success with a null cursor and hasMore false.
            when (result) {
                is Result.Error -> when {
                    // An error code of -2 gets the generic error message; every other error is
                    // turned into a message by LocaleMapper.
                    result.error.errorCode == -2 -> {
                        val message = ErrorMessage.FACTORY.create(ResourceIds.genericError)
                        store.dispatch(LoadState.OnFailed(message))
                    }
                    else -> {
                        val message = LocaleMapper.toLanguage(result.error)
                        store.dispatch(LoadState.OnFailed(message))
                    }
                }
                is Result.Empty -> store.dispatch(LoadState.OnSucceed(cursor = null, hasMore = false))
                is Result.Success -> store.dispatch(
                    LoadState.OnSucceed(
                        cursor = result.cursor,
                        hasMore = result.hasMore
                    )
                )
            }
        }
    }
}
