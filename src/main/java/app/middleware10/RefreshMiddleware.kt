/*
 * Refreshes the space that is the parent of the current post when the signed-in account,
 * organisation, post or parent changes, or when a PostAction.Refresh arrives. The ids are captured
 * before next(action) and compared with the state after it. The refresh runs in a coroutine kept
 * in job and is bracketed by ResultAction2 events: OnStarted goes through next, and OnRetry or
 * OnFailed is dispatched to the store depending on the result.
 */
package app.middleware10

import app.store3.Action
import app.store3.ApiFields

import app.auth.AuthState
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.error.Session
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.ResultAction2
import app.feed5.FeedRepository
import app.feed5.ItemResult
import app.helpers.toLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RefreshMiddleware(
    private val scope: CoroutineScope,
    private val useCases: FeedRepository,
) : Middleware<Action> {
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = store.currentState as PostDetailsState
        // When the owner was not authenticated before the action, the old ids are null, so a
        // sign-in counts as a change.
        val oldOwner = (state.ownerState as? AuthState.Authenticated)?.owner
        val oldCurrentAccount = oldOwner?.currentAccount?.id
        val oldOrganizationInfo = oldOwner?.organizationInfo?.id
        val oldPostId = state.post?.id
        val oldOrgId = state.post?.parent?.id
        next(action)
        val newState = store.currentState as PostDetailsState
        val owner = (newState.ownerState as? AuthState.Authenticated)?.owner
        if (owner != null) {
            val currentAccount = owner.currentAccount.id
            val organizationInfo = owner.organizationInfo.id
            val state2 = store.currentState as PostDetailsState
            // With no authenticated owner, post or parent after the action, no refresh runs.
            val newPostId = state2.post?.id ?: return
            val newOrgId = state2.post?.parent?.id ?: return
            // A refresh runs only when one of the four ids changed or on an explicit pull to
            // refresh (Refresh).
            if (oldCurrentAccount == currentAccount && oldOrganizationInfo == organizationInfo && oldPostId == newPostId && oldOrgId == newOrgId && action !is PostAction.Refresh) {
                return
            }
            // A refresh that is still running is cancelled, and OnCompleted2 closes it before a
            // new one starts.
            if (job?.isActive == true) {
                job?.cancel()
                next(ResultAction2.OnCompleted2)
            }
            job = scope.launch {
                // This is sent through next, not store.dispatch, so only the downstream chain sees
                // it.
                next(ResultAction2.OnStarted)
                val result = useCases.refreshSpace(
                    Session(owner.currentAccount.id),
                    RequestContext(owner.organizationInfo.id),
                    SpaceLocator.ById(SpaceId(newOrgId.id)),
                )
                // Only Empty and Error lead to a dispatch here. Any other result sends nothing
                // from this coroutine.
                when (result) {
                    is ItemResult.Empty -> store.dispatch(ResultAction2.OnRetry)
                    is ItemResult.Error -> store.dispatch(
                        ResultAction2.OnFailed(
                            error = result.error.toLanguage(),
                        )
                    )
                }
            }
        }
    }
}
