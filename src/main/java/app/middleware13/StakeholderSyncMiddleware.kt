/*
 * Decides when to reload the first page of journeys. It snapshots the owner and the pending and
 * applied filters, lets the action be reduced, and compares the result. A reload is triggered by
 * any of these: an owner change, a refresh, a retry while the initial load is in error, an
 * applied-filter change, or a search clear that changed the query. A reload also needs an
 * organization id and the STAKEHOLDER toggle. It cancels the previous fetch, dispatches
 * `OnStarted`, and runs `fetchJourney` with the pending filter. The outcome is dispatched as a
 * `LoadResult`.
 */
package app.middleware13

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadResult
import app.enrollment.list.SearchEvent2
import app.error.RequestContext
import app.feature4.FeatureToggle
import app.helpers.toLanguage
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StakeholderSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<Action> {
    private var syncJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // These values are captured before `next` so that changes made by the reducer can be
        // detected.
        val owner = (store.currentState as EnrollmentListState).owner as? AuthState.Authenticated
        val oldOwner = owner?.owner
        val oldPendingFilter = (store.currentState as EnrollmentListState).pendingFilter
        val oldAppliedFilter = (store.currentState as EnrollmentListState).appliedFilter

        next(action)

        val currentOwner = (store.currentState as EnrollmentListState).owner as? AuthState.Authenticated
        val newOwner = currentOwner?.owner
        val newPendingFilter = (store.currentState as EnrollmentListState).pendingFilter
        val newAppliedFilter = (store.currentState as EnrollmentListState).appliedFilter

        val isBaseFilterChanged = oldAppliedFilter != newAppliedFilter
        val isClearAction = action is SearchEvent2.OnSearchTextCleared
        // Example: on a clear, the pending query goes from "ab" to "" while the applied query is
        // still "ab", so this is true. If the applied query were already "", it would be false.
        val isChangeFilter = oldPendingFilter.query != newPendingFilter.query && newPendingFilter.query != newAppliedFilter.query
        val isRefreshAction = action is SearchEvent2.RequestRefresh
        val isRetryAction = action is SearchEvent2.RequestRetry
        // Reads the loading state after the retry action has been reduced.
        val isRetryFromInitialError = isRetryAction &&
                (store.currentState as EnrollmentListState).initialLoadingState is SimpleLoadingState.Error
        val isOwnerChanged = oldOwner != newOwner

        // With no organization id, the method returns before the toggle check, even if a trigger
        // fired.
        val requestContext = newOwner?.organizationInfo?.id?.let { RequestContext(it) } ?: return

        if (!FeatureToggle.STAKEHOLDER.isEnabled()) return

        if (isOwnerChanged ||
            isRefreshAction ||
            isRetryFromInitialError ||
            isBaseFilterChanged ||
            (isClearAction && isChangeFilter)
        ) {
            // Any earlier fetch that is still running is cancelled before the new one starts.
            syncJob?.cancel()
            store.dispatch(LoadResult.OnStarted)

            syncJob = scope.launch {
                // Uses the pending filter and passes no cursor argument, unlike the load-more
                // path.
                val result = useCase.fetchJourney(requestContext, newPendingFilter)
                // As in the paging middleware, any other `CursorState` becomes a success with no
                // more items and no cursor.
                val resultEffect = when (result) {
                    is CursorState.Error -> LoadResult.OnFailed(result.error.toLanguage())
                    is CursorState.Success -> LoadResult.OnSucceed(
                        hasMore = result.hasMore,
                        cursor = result.cursor
                    )

                    else -> LoadResult.OnSucceed(
                        hasMore = false,
                        cursor = null
                    )
                }
                store.dispatch(resultEffect)
            }
        }
    }
}
