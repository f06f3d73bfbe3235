package reducer

import app.core.fn.Reducer
import app.report5.toReason
import feed.state.ReportReason
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportResult
import report.flow.ReportState
import report.flow.ReportStep

/**
 * The submit of the report: sent from the comment step, then its answer, and the error once shown.
 */
internal object SubmitReducers {
    fun submitReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        val submit = state.submitLoadingState
        when {
            action == ReportAction.OnSubmitTapped && state.reportLevel == ReportStep.AddComment &&
                state.initialLoadingState == LoadingState.Success && submit == LoadingState.Idle && state.canSubmit() ->
                state.copy(submitLoadingState = LoadingState.Loading)
            action is ReportAction.OnSubmitErrorHandled && submit is LoadingState.Error ->
                state.copy(submitLoadingState = LoadingState.Idle)
            submit != LoadingState.Loading -> state
            action == ReportResult.OnSucceed -> state.copy(submitLoadingState = LoadingState.Success)
            action == ReportResult.OnAlreadyReported -> state.copy(submitLoadingState = LoadingState.AlreadyReported)
            action is ReportResult.OnFailed -> state.copy(submitLoadingState = LoadingState.Error(action.error))
            else -> state
        }
    }
}

/**
 * Whether the picked reason can go: it can be sent once it holds what it needs (Other its comment),
 * and blocking the author goes as it is, without being sent.
 */
internal fun ReportState.canSubmit(): Boolean =
    selectedReason == ReportReason.BLOCKING || selectedReason?.toReason(comment) != null
