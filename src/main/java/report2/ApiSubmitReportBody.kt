/*
 * JSON body for submitting a report; resourceType is a plain string and comment may be null.
 */
package report2

import app.report.ReportReason
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSubmitReportBody(
    val resourceId: String,
    val resourceType: String,
    val reportReason: ReportReason,
    val comment: String?,
)
