/*
 * Builds the paged V2 GET request for the current user's enrollment items in an organization by
 * flattening an ApiEnrollmentItemQueryFilter into query parameters. Unset filter fields and a null
 * cursor leave null values in the map that is passed to toPairs.
 */
package app.enrollment2

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request

object EnrollmentItemsRequests {
    fun myEnrollmentItemsRequest(
        organizationId: String,
        queryFilter: ApiEnrollmentItemQueryFilter,
        cursor: String?
    ): Request {
        return Request.GetRequest(
            body = null,
            version = ApiVersion.V2,
            path = "organizations/${organizationId}/my-enrollment-items",
            queryParams = mapOf(
                    "journeyIds" to queryFilter.journeyIds?.joinToString(","),
                    "enrollmentItemIds" to queryFilter.enrollmentItemIds?.joinToString(","),
                    "enrollmentId" to queryFilter.enrollmentId,
                    "siteIds" to queryFilter.siteIds?.joinToString(","),
                    "query" to queryFilter.query,
                    "isAcknowledgeRequired" to queryFilter.isAcknowledgeRequired?.toString(),
                    "isDone" to queryFilter.isDone?.toString(),
                    "recipientType" to queryFilter.recipientType?.key,
                    "cursor" to cursor,
                    "maxResults" to "15",
                    "sort" to queryFilter.sort?.value
                ).toPairs()
        )
    }
}
