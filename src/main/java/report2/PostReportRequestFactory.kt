package report2

import api.client.ApiVersion
import api.client.Request
import app.report.ContentKind
import app.report.ReportReason
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal object PostReportRequestFactory {
    fun createReportRequest(
        organizationId: String,
        resourceId: String,
        resourceType: ContentKind,
        reportReason: ReportReason,
        comment: String?,
    ): Request {
        // The body is encoded to a JSON string with the default Json, and resourceType
        // is sent as the same key string the HEAD lookup uses.
        return Request.PostRequest(
            path = "organizations/$organizationId/reports",
            version = ApiVersion.V2,
            body = Json.encodeToString(
                ApiSubmitReportBody(
                    resourceId = resourceId,
                    resourceType = resourceType.key,
                    reportReason = reportReason,
                    comment = comment,
                ),
            ),
        )
    }
}
