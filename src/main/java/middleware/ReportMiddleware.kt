package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.report4.ReportOutcome
import app.report4.UserFeature
import app.report5.toReason
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportResult
import report.flow.ReportState

/**
 * Sends the report once it is submitted with a reason that the back end takes (every one but
 * blocking the author), and hands its answer back to the flow.
 */
internal class ReportMiddleware(
    private val scope: CoroutineScope,
    private val useCase: UserFeature,
) : Middleware<ReportFlowAction> {

    override fun invoke(action: ReportFlowAction, store: ApiFields<ReportFlowAction, *>, next: Next<Action>) {
        val wasLoading = (store.currentState as? ReportState)?.submitLoadingState == LoadingState.Loading
        next(action)
        val state = store.currentState as ReportState
        if (action != ReportAction.OnSubmitTapped || state.submitLoadingState != LoadingState.Loading || wasLoading) return
        val organizationId = state.owner?.organizationInfo?.id ?: return
        val target = state.entityIdentifier ?: return
        val reason = state.selectedReason?.toReason(state.comment) ?: return
        scope.launch {
            val result = when (val outcome = useCase.report(RequestContext(organizationId), target, reason)) {
                ReportOutcome.Succeed -> ReportResult.OnSucceed
                ReportOutcome.AlreadyReported -> ReportResult.OnAlreadyReported
                is ReportOutcome.Error -> ReportResult.OnFailed(outcome.error.toReportError())
            }
            store.dispatch(result)
        }
    }
}

/** The back end's error as the report screen shows it: its message, or the generic one when it sent none. */
internal fun app.mc.model.ErrorMessage.toReportError(): ErrorMessage =
    errorMessage?.takeUnless { it.isBlank() }?.let { ErrorMessage.create(it) }
        ?: ErrorMessage.fromResId(ResourceIds.genericError)
