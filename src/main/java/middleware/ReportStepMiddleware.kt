/*
 * Passes each action on, then, if the reduced state has an organization id, a target and an
 * initial load in Loading, launches one status request on the scope and dispatches its
 * ReportResult back into the store.
 */
package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.report4.ReportStatus
import app.report4.UserFeature
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import report.flow.LoadingState
import report.flow.ReportFlowAction
import report.flow.ReportResult
import report.flow.ReportState

/**
 * The first step of the report flow: once the target and the owner are known, asks the back end
 * whether the owner already reported the target (again on a retry).
 */
internal class ReportStepMiddleware(
    private val scope: CoroutineScope,
    private val useCase: UserFeature,
) : Middleware<ReportFlowAction> {

    /**
     * Set on launch; while this job is active, later actions start no second request.
     */
    private var job: Job? = null

    override fun invoke(action: ReportFlowAction, store: ApiFields<ReportFlowAction, *>, next: Next<Action>) {
        // Reducing first lets the checks below read the state that this action produced.
        next(action)
        val state = store.currentState as ReportState
        val organizationId = state.owner?.organizationInfo?.id ?: return
        val target = state.entityIdentifier ?: return
        if (state.initialLoadingState != LoadingState.Loading || job?.isActive == true) return
        job = scope.launch {
            // Each of the three status cases maps to one result, and the error case goes through
            // toReportError.
            val result = when (val status = useCase.getReportStatus(RequestContext(organizationId), target)) {
                ReportStatus.NotReported -> ReportResult.OnStarted
                ReportStatus.AlreadyReported -> ReportResult.OnAlreadyReported
                is ReportStatus.Error -> ReportResult.OnFailed(status.error.toReportError())
            }
            store.dispatch(result)
        }
    }
}
