/*
 * Actions driving the report flow: Init with a user id, choosing a reason, Submit and Retry.
 */
package app.reportuser

import app.report2.ReportReason
import app.util3.ErrorMessage

sealed class ReportAction : Action {
    data class Init(val userId: String) : ReportAction()
    object Reset : ReportAction()
    object Cancel : ReportAction()
    /**
     * The error is private, so code outside this class cannot read it.
     */
    data class OnSubmitErrorHandled(private val error: ErrorMessage) : ReportAction()
    object Submit : ReportAction()
    object Retry : ReportAction()

    data class SetReason(val reason: ReportReason): ReportAction()
}
