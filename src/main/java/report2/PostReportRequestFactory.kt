package report2

import api.client.ApiVersion
import api.client.Request
import app.report.ContentKind
import app.report.ReportReason
import z81.JsonConfig

internal object PostReportRequestFactory {
    fun createReportRequest(
        organizationId: String,
        resourceId: String,
        resourceType: ContentKind,
        reportReason: ReportReason,
        comment: String?,
    ): Request {
        // The body is encoded to a JSON string with the shared JsonConfig.json, and resourceType
        // is sent as the same key string the HEAD lookup uses.
        return Request.PostRequest(
            path = "organizations/$organizationId/reports",
            version = ApiVersion.V2,
            body = JsonConfig.json.encodeToString(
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
