package middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.report3.ReportTarget
import app.store3.Action
import app.store3.ApiFields
import feed.state.ReportReason
import report.flow.LoadingState
import report.flow.ReportAction
import report.flow.ReportFlowAction
import report.flow.ReportState

/**
 * Tracks each report that goes, by the kind of its target; blocking the author is not tracked.
 */
internal class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware<ReportFlowAction> {

    override fun invoke(action: ReportFlowAction, store: ApiFields<ReportFlowAction, *>, next: Next<Action>) {
        // The state before the action tells whether the submit goes; the answer may come before next returns.
        val before = store.currentState as ReportState
        next(action)
        val reason = before.selectedReason
        val after = store.currentState as ReportState
        if (action != ReportAction.OnSubmitTapped || before.submitLoadingState != LoadingState.Idle ||
            after.submitLoadingState == LoadingState.Idle || reason == null || reason == ReportReason.BLOCKING
        ) return
        val event = when (val target = before.entityIdentifier) {
            is ReportTarget.Post -> AnalyticsEvent2.ReportPostSubmit(target, reason)
            is ReportTarget.Comment -> AnalyticsEvent2.ReportCommentSubmit(target, reason)
            is ReportTarget.Content -> AnalyticsEvent2.ReportContentSubmit(target, reason)
            null -> return
        }
        trackingManager.onScreen(event)
    }
}
