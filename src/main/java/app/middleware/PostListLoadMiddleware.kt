/*
 * Starts a post list load after an action when owner, space, site and tab are all known, something
 * relevant changed, the pinned refresh is not loading and the space's permissions allow posting.
 * It snapshots owner, tab and space id before passing the action on and compares them with the
 * reduced state. The load calls the repository and reports start and outcome through UploadState
 * actions, with the loadJob field shared between calls.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.auth.Owner
import app.community.FeedTab
import app.content13.SiteId
import app.content13.SpaceId
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.error.Session
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.events.UploadState
import app.feed5.FeedRepository
import app.feed5.RefreshResult
import app.helpers.reportError
import app.helpers.toLanguage
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class PostListLoadMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: FeedRepository,
) : Middleware<Action> {
    /**
     * Holds the running load so the next loadPostList call can cancel it; null before the first
     * load.
     */
    private var loadJob: Job? = null

    private fun loadPostList(
        store: ApiFields<Action, *>,
        owner: Owner,
        spaceId: SpaceId,
        siteId: SiteId
    ) {
        // UploadStarted is dispatched before the coroutine is launched, so the state marks the
        // load as started even while the request is still waiting to run.
        store.dispatch(UploadState.UploadStarted)

        // Each call cancels the previous load before starting a new one, so two loads do not
        // overlap.
        loadJob?.cancel()
        loadJob = scope.async {
            val result = spaceUseCases.fetchPostDetails(
                Session(owner.currentAccount.id),
                RequestContext(owner.organizationInfo.id),
                siteId,
                spaceId
            )

            // The scope may have been cancelled while the request was running
            if (!isActive) return@async

            // Cancelled and Empty both end as UploadSucceeded; the Error branch alone carries a
            // message, converted with toLanguage, into UploadFailed.
            when (result) {
                RefreshResult.Cancelled -> {
                    store.dispatch(UploadState.UploadSucceeded)
                }
                is RefreshResult.Error -> {
                    store.dispatch(UploadState.UploadFailed(result.error.toLanguage()))
                }
                RefreshResult.Empty -> {
                    store.dispatch(UploadState.UploadSucceeded)
                }
            }
        }
    }

    override operator fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) = handle(action, store, next)
    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // A non-Authenticated owner state counts as no owner, both here and after next.
        val previousOwner = ((store.currentState as SpaceDetailsState).ownerState as? AuthState.Authenticated)?.owner
        val previousSpaceTab = (store.currentState as SpaceDetailsState).selectedTab
        val previousSpaceId = (store.currentState as SpaceDetailsState).space?.spaceId

        next(action)

        val owner = ((store.currentState as SpaceDetailsState).ownerState as? AuthState.Authenticated)?.owner
        val spaceTab = (store.currentState as SpaceDetailsState).selectedTab
        val spaceId = (store.currentState as SpaceDetailsState).space?.spaceId
        val menuItems = (store.currentState as SpaceDetailsState).space?.myPermissions

        val tabDidChange = previousSpaceTab != spaceTab
        val idDidChange = previousSpaceId != spaceId
        // True only on the step from no owner to an owner; switching between two signed-in owners
        // does not count as a change.
        val didAuth = previousOwner == null && owner != null
        val requestedRefresh = action is FeedIntent.RequestSpaceRefresh
        // A pinned refresh still in Loading blocks the load, even when a refresh was requested
        // explicitly.
        val stillRefreshing = (store.currentState as SpaceDetailsState).pinnedRefreshLoadState is SimpleLoadingState.Loading
        // A null space or null permissions make this false, so the load is skipped.
        val hasPostPermission = menuItems?.canPost() == true
        val siteId = (store.currentState as SpaceDetailsState).space?.site?.id

        if (owner != null &&
            spaceId != null &&
            siteId != null &&
            spaceTab != null &&
            (tabDidChange || idDidChange || requestedRefresh || didAuth) &&
            !stillRefreshing &&
            hasPostPermission
        ) {
            // With every condition met, a tab other than PostList still starts no request and is
            // reported as an error.
            when(spaceTab) {
                FeedTab.PostList -> loadPostList(store, owner, spaceId, siteId)
                else -> reportError("Other Tabs not handled")
            }
        }
    }
}
