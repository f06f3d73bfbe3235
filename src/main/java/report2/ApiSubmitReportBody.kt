package report2

import app.report.ReportReason
import u81.Serializable2

/**
 * Property names become the JSON keys; resourceType holds ContentKind.key, not the enum.
 */
@Serializable2
internal data class ApiSubmitReportBody(
    val resourceId: String,
    val resourceType: String,
    val reportReason: ReportReason,
    val comment: String?,
)
