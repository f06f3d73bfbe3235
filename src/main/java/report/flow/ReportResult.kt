/*
 * Outcomes of the report request, sent back as ReportFlowAction values so reducers can update
 * state.
 */
package report.flow

import app.util3.ErrorMessage

internal sealed class ReportResult: ReportFlowAction {
    data object OnAlreadyReported: ReportResult()

    data object OnStarted: ReportResult()
    data object OnSucceed: ReportResult()
    data class OnFailed(val error: ErrorMessage) : ReportResult()
}
