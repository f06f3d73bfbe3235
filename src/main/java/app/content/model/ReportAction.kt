/*
 * Actions for starting a report on a comment and dismissing it.
 */
package app.content.model

sealed class ReportAction {
    data class OnReportCommentTapped(
        val commentId: String
    ) : ReportAction()

    object OnReportDismissed : ReportAction()
}
