package app.comments2

import app.store3.Action

import app.util3.ErrorMessage

sealed class CommentReportState : Action {
    object Unreported : CommentReportState()

    /**
     * isViolation separates a violation failure from other report errors.
     */
    data class ReportFailed(val error: ErrorMessage, val isViolation: Boolean) :
            CommentReportState()

    object Reporting : CommentReportState()

    object Reported : CommentReportState()
}
