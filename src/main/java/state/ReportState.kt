package state

import androidx.annotation.StringRes
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import report.UiErrorView
import report.UiReportComment
import report.UiReportHeader
import report.UiReportReason

/**
 * What the report form shows: the wait for the back end (Submitting), the reasons, the comment with
 * the submit, the end once the report is sent, the screen of a target already reported, or the
 * error that the retry answers.
 */
sealed class ReportState {
    data object Submitting : ReportState()

    data class ReasonSelection(
        val titleItems: UiReportHeader,
        val reasons: List<UiReportReason>,
        val submitEnabled: Boolean,
    ) : ReportState()

    data class Editing(
        val titleItems: UiReportHeader,
        val commentItems: UiReportComment,
        @StringRes val submitTextRes: Int,
        val submitState: SimpleLoadingState,
        val submitEnabled: Boolean,
    ) : ReportState()

    data object Ended : ReportState()

    data class AlreadyReported(val error: UiErrorView) : ReportState()

    data class Failed(val error: ErrorMessage) : ReportState()
}
