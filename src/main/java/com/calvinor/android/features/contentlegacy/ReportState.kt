/*
 * Report state for a comment: the result depends only on the action, never on the current state,
 * and a non-CommentReportAction action fails the cast with ClassCastException.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.feed2.FormStateBase

sealed class ReportState : FormStateBase() {
    data class OpenReportComment(val commentId: String) : ReportState()
    object ReportClosed : ReportState()

    override fun map(action: FormActionBase): FormStateBase = when {
        else -> applyAction(action as CommentReportAction)
    }

    /**
     * CommentReportAction is abstract, not sealed, so any other subclass reaches the else branch
     * and raises IllegalArgumentException.
     */
    fun applyAction(action: CommentReportAction): ReportState {
        return when (action) {
            is CommentReportAction.ReportTapped -> OpenReportComment(action.commentId)
            is CommentReportAction.ReportDismissed -> ReportClosed
            else -> throw IllegalArgumentException(
                "This value of parameter action is not handled= $action in state ${javaClass.simpleName}",
            )
        }
    }
}
