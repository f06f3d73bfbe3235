/*
 * Builds a HEAD request to the organization's reports/mine endpoint on API version V2, passing the
 * resource id and kind as query parameters.
 */
package report2

import api.client.ApiVersion
import api.client.Request
import app.report.ContentKind

internal object ReportRequestFactory {
    /**
     * resourceType is reduced to its key string, the same value the report submission body sends.
     */
    fun createMyReportsRequest(
        organizationId: String,
        resourceId: String,
        resourceType: ContentKind,
    ): Request {
        return Request.HeadRequest(
            path = "organizations/$organizationId/reports/mine",
            queryParams = mapOf(
                "resourceId" to resourceId,
                "resourceType" to resourceType.key,
            ),
            version = ApiVersion.V2,
        )
    }
}
