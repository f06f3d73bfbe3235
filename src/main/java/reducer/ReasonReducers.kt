package reducer

import app.core.fn.Reducer
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportState
import report.flow.ReportStep

/**
 * The reason picked on the first step of the report flow.
 */
internal object ReasonReducers {
    fun reasonReducer(): Reducer<ReportState, ReportFlowAction> = { state, action ->
        if (action is ReportAction.SetReason && state.reportLevel == ReportStep.SelectReason) {
            state.copy(selectedReason = action.reason)
        } else {
            state
        }
    }
}
