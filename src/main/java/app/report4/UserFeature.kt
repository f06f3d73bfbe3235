package app.report4

import app.error.RequestContext
import app.report3.ReportReason
import app.report3.ReportTarget

/**
 * The report flow's use case: the services hand it out as their stream factory, and the report
 * view model passes it to its report and report-step middlewares.
 */
interface UserFeature {
    /** Whether the signed-in user already reported the target. */
    suspend fun getReportStatus(requestContext: RequestContext, reportTarget: ReportTarget): ReportStatus

    /** Sends the report of the target for the reason. */
    suspend fun report(requestContext: RequestContext, reportTarget: ReportTarget, reportReason: ReportReason): ReportOutcome
}
