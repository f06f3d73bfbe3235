package app.comments2

import app.store3.Action

import app.util3.ErrorMessage

sealed class CommentReportState : Action {
    object Published : CommentReportState()

    /**
     * isViolation separates a violation failure from other publish errors.
     */
    data class PublishFailed(val error: ErrorMessage, val isViolation: Boolean) :
            CommentReportState()

    object Cancelled : CommentReportState()

    object Publishing : CommentReportState()
}
