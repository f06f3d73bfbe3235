package reducer

import app.core.fn.Reducer
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportState
import report.flow.ReportStep

/**
 * The steps of the report flow: the reason, then the comment, then the end.
 */
internal object StepReducers {

    /** Next leaves the reasons for the comment once a reason is picked. */
    fun nextReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action == ReportAction.OnNextTapped && state.reportLevel == ReportStep.SelectReason &&
            state.selectedReason != null
        ) {
            state.copy(reportLevel = ReportStep.AddComment)
        } else {
            state
        }
    }

    /** Back from the comment returns to the reasons, unless a report is on its way; anywhere else it ends the flow. */
    fun backReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        when {
            action != ReportAction.OnBackPressed -> state
            state.reportLevel == ReportStep.AddComment && state.submitLoadingState == LoadingState.Idle ->
                state.copy(reportLevel = ReportStep.SelectReason)
            else -> state.copy(reportLevel = ReportStep.Finished(fromUp = false))
        }
    }

    /** Up ends the flow from any step; so does accepting the ending or already-reported screen. */
    fun upReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        when (action) {
            ReportAction.OnUpPressed -> state.copy(reportLevel = ReportStep.Finished(fromUp = true))
            ReportAction.OnAcceptToFinish -> state.copy(reportLevel = ReportStep.Finished(fromUp = false))
            else -> state
        }
    }
}
