/*
 * Works after the store has taken the action. It passes the action on, then checks whether this
 * submit has just started loading with the BLOCKING reason. If so, it runs the fake user report in
 * the given scope and dispatches success or failure back to the store, which ends the loading.
 */
package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.fakereport.FakeReportUseCase
import app.report2.ReportState as FakeReportState
import app.store3.Action
import app.store3.ApiFields
import feed.state.ReportReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportResult
import report.flow.ReportState

/**
 * Blocking the author is not sent to the back end: once submitted, it goes through the fake report
 * (done when the device is online), as reporting a user does.
 */
internal class FakeReportMiddleware(
    private val scope: CoroutineScope,
    private val useCase: FakeReportUseCase,
) : Middleware<ReportFlowAction> {

    override fun invoke(action: ReportFlowAction, store: ApiFields<ReportFlowAction, *>, next: Next<Action>) {
        // The state is read before next, so only a change from not loading to Loading starts a
        // report. For example, a first tap moves Idle to Loading and launches the report. A second
        // tap while loading finds wasLoading true and returns.
        val wasLoading = (store.currentState as? ReportState)?.submitLoadingState == LoadingState.Loading
        next(action)
        // After next, the state must be a ReportState, or this cast throws.
        val state = store.currentState as ReportState
        if (action != ReportAction.OnSubmitTapped || state.submitLoadingState != LoadingState.Loading || wasLoading ||
            state.selectedReason != ReportReason.BLOCKING
        ) return
        // With no organisation id or no target, it returns here and no result is dispatched.
        val organizationId = state.owner?.organizationInfo?.id ?: return
        val target = state.entityIdentifier ?: return
        scope.launch {
            // Dismissed is read as success; an ErrorState passes its error on to the failure
            // result.
            val result = when (val fake = useCase.reportUser(organizationId, target.resourceId, app.report2.ReportReason.BLOCKING)) {
                FakeReportState.Dismissed -> ReportResult.OnSucceed
                is FakeReportState.ErrorState -> ReportResult.OnFailed(fake.error)
            }
            store.dispatch(result)
        }
    }
}
