/*
 * Starts a space refresh after an action is reduced. This happens when the owner first becomes
 * authenticated, the space identifier first appears, a refresh is requested or a filter is
 * applied, as long as no space load is already in progress. It dispatches a started event, then
 * either success or a localized failure once the repository call returns.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.error.Session
import app.store3.Action
import app.events.FeedIntent
import app.events.FeedRefreshEvent
import app.events.SpaceDetailsState
import app.feed5.FeedRepository
import app.feed5.ItemResult
import app.helpers.LocaleMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SpaceDetailsMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: FeedRepository
) : Middleware<Action> {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val currentSnapshot = store.currentState as SpaceDetailsState
        val prevOwner = ((currentSnapshot.ownerState as? AuthState.Authenticated)?.owner)
        val prevSpaceIdentifier = (store.currentState as SpaceDetailsState).spaceIdentifier
        next(action)
        val state = store.currentState as SpaceDetailsState
        val owner = (state.ownerState as? AuthState.Authenticated)?.owner
        val spaceIdentifier = (store.currentState as SpaceDetailsState).spaceIdentifier
        // These checks fire only on a change from null to a value, so moving from one non-null
        // owner or identifier to another does not start a refresh by itself.
        val ownerAuthenticated = prevOwner == null && owner != null
        val spaceIdentifierExists = prevSpaceIdentifier == null && spaceIdentifier != null
        val spaceRefreshSignal = action is FeedIntent.RequestSpaceRefresh
        // While the space loading state is Loading, no new refresh starts, even for a refresh
        // request or a filter action.
        val navigationInProgress = (store.currentState as SpaceDetailsState).spaceLoadingState is SimpleLoadingState.Loading
        val applyItemFilter = action is FeedIntent.ApplyFilter
        if (owner != null && spaceIdentifier != null && (ownerAuthenticated || spaceIdentifierExists || spaceRefreshSignal || applyItemFilter) && navigationInProgress.not()) {
            store.dispatch(FeedRefreshEvent.OnStarted)
            // The new job replaces the stored reference without cancelling any job already
            // running.
            pendingJob = scope.launch {
                val session = Session(owner.currentAccount.id)
                val requestContext = RequestContext(owner.organizationInfo.id)
                val result = spaceUseCases.refreshSpace(session, requestContext, spaceIdentifier)
                // If the scope cancelled the job during the call, the result is dropped and no
                // event is dispatched.
                if (isActive.not()) return@launch
                when (result) {
                    is ItemResult.Empty -> {
                        store.dispatch(FeedRefreshEvent.OnSucceed)
                    }

                    is ItemResult.Error -> {
                        store.dispatch(
                            FeedRefreshEvent.OnFailed(
                                LocaleMapper.toLanguage(result.error)
                            )
                        )
                    }
                }
            }
        }
    }

}
