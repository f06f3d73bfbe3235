/*
 * User and lifecycle actions of the report flow; each is also a ReportFlowAction, so the store's
 * reducers and middlewares get them in the same stream as results and owner updates.
 */
package report.flow

import app.report3.ReportTarget
import feed.state.ReportReason
import app.util3.ErrorMessage

internal sealed class ReportAction : ReportFlowAction {
    data class Init(val entityIdentifier: ReportTarget) : ReportAction()

    data class SetComment(val comment: String?) : ReportAction()

    data class SetReason(val reason: ReportReason) : ReportAction()

    data class OnSubmitErrorHandled(val error: ErrorMessage) : ReportAction()

    data object OnAcceptToFinish : ReportAction()

    data object OnBackPressed : ReportAction()

    data object OnUpPressed : ReportAction()

    data object OnNextTapped : ReportAction()

    data object OnSubmitTapped : ReportAction()

    data object RetryInit : ReportAction()
}
