package app.enrollment2

import api.client.ApiVersion
import api.client.Request

object EnrollmentItemsRequests {
    fun myEnrollmentItemsRequest(
        organizationId: String,
        queryFilter: ApiEnrollmentItemQueryFilter,
        cursor: String?
    ): Request {
        // List filters are joined with commas, so journeyIds ["a","b"] is sent as "a,b". An empty
        // list gives an empty string, not null. The page size is 15 here, not 20 as for
        // my-journeys.
        return Request.HeadRequest(
            version = ApiVersion.V2,
            path = "organizations/${organizationId}/my-enrollment-items",
            queryParams = analytics2.MapPairs.toPairs(
                mapOf(
                    "journeyIds" to queryFilter.journeyIds?.joinToString(","),
                    "enrollmentItemIds" to queryFilter.enrollmentItemIds?.joinToString(","),
                    "enrollmentId" to queryFilter.enrollmentId,
                    "siteIds" to queryFilter.siteIds?.joinToString(","),
                    "query" to queryFilter.query,
                    "isAcknowledgeRequired" to queryFilter.isAcknowledgeRequired,
                    "isDone" to queryFilter.isDone,
                    "recipientType" to queryFilter.recipientType?.apiValue(),
                    "cursor" to cursor,
                    "maxResults" to 15,
                    "sort" to queryFilter.sort?.apiValue()
                )
            )
        )
    }
}
