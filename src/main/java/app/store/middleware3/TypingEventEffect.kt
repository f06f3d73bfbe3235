/*
 * Refreshes the selected community's space and reports progress as a status. Around each action it
 * reads the user, organization, community and root node ids before and after passing the action
 * on. A refresh starts only when all four ids are present afterwards and at least one of these
 * holds: an id changed, the action is a RefreshAction, or the action is a RetryAction while the
 * refresh state is an error. Before the work starts it sends a connected status. It then cancels
 * the previous refresh job, runs refreshSpace once and dispatches the resulting status. The job
 * field links successive calls.
 */
package app.store.middleware3

import app.content13.SpaceId
import app.content13.SpaceLocator
import app.feed5.FeedRepository
import app.feed5.ItemResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.StatusAction
import app.navigation6.StatusValue
import app.navigation6.UiAction
import app.error.RequestContext
import app.error.Session
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.store3.ApiFields

internal class TypingEventEffect(
    private val scope: CoroutineScope,
    private val useCase: FeedRepository,
) : Middleware<Action> {
    /**
     * Only the latest refresh is kept, so an older one still in flight is cancelled before its
     * result can be dispatched.
     */
    private var job: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val oldState = store.currentState as NavigationNodeListState
        val oldUserId = oldState.owner?.currentAccount?.id
        val oldQuery = oldState.query
        val oldCommunityId = (oldQuery as? NavigationTarget.CommunityNavigation)?.communityId
        val oldOrganizationId = oldState.owner?.organizationInfo?.id
        // The organization and user ids come from the owner, not from the query, so a change of
        // account alone can trigger a refresh.
        val oldRootLayoutId = oldQuery?.nodeIdentifier?.rootNodeId

        // The action is passed on before the new state is read, so the retry check below looks at
        // the state after the action was reduced.
        next(action)

        val newState = store.currentState as NavigationNodeListState
        val newUserId = newState.owner?.currentAccount?.id
        val newQuery = newState.query
        val newCommunityId = (newQuery as? NavigationTarget.CommunityNavigation)?.communityId
        val newOrganizationId = newState.owner?.organizationInfo?.id
        val newRootLayoutId = newQuery?.nodeIdentifier?.rootNodeId

        val isUserChanged = oldUserId != newUserId
        val isOrganizationChanged = oldOrganizationId != newOrganizationId
        val isCommunityChanged = oldCommunityId != newCommunityId
        val isLayoutChanged = oldRootLayoutId != newRootLayoutId

        val isResume = action is UiAction.RefreshAction
        // For example, a RetryAction counts only while the refresh state is an error. If the last
        // refresh did not fail, a retry starts nothing.
        val isRetryWithError = action is UiAction.RetryAction && newState.refreshCommunityNavigationState is SimpleLoadingState.Error

        // Refresh when all ids are known and they changed, or on resume, or on retry after an error.
        val hasIdsNeededForLoading = newUserId != null && newOrganizationId != null && newCommunityId != null && newRootLayoutId != null
        val changedEnoughToStartLoad = isUserChanged || isOrganizationChanged || isCommunityChanged || isLayoutChanged || isResume || isRetryWithError
        if (hasIdsNeededForLoading && changedEnoughToStartLoad) {
            // The connected status goes out through next rather than through store.dispatch, and
            // it is sent before the job is launched.
            next(StatusAction(StatusValue.ConnectedStatus))
            job?.cancel()
            job = scope.launch {
                val results = useCase.refreshSpace(
                    Session(newUserId),
                    RequestContext(newOrganizationId),
                    SpaceLocator.ById(SpaceId(newCommunityId)),
                )
                // The when has only two branches, Error and Empty, so the refresh result always
                // maps to one of these two statuses.
                val statusValue = when(results) {
                    is ItemResult.Error ->
                        StatusValue.ErrorStatus(errorMessage = ErrorMessage.FACTORY.create(results.error.errorMessage))
                    // An empty result is reported as disconnected, which ends the connected status
                    // set before the job started.
                    ItemResult.Empty ->
                        StatusValue.DisconnectedStatus
                }
                // The status is dispatched from inside the coroutine, so it reaches the store
                // after the refresh finishes.
                store.dispatch(StatusAction(statusValue))
            }
        }
    }
}
