/*
 * Builds the V2 GET request that lists the caller's enrollments in one organization, fifteen
 * results at a time, sorted ascending.
 */
package app.enrollment2

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request

/**
 * Id lists are joined with commas, so [a, b] becomes a,b. A null filter or a null cursor leaves
 * that value null in the map given to toPairs.
 */
fun buildEnrollmentRequest2(
    organizationId: String,
    filter: ApiEnrollmentQueryFilter?,
    cursor: String?
): Request = Request.GetRequest(
    body = null,
    path = "organizations/$organizationId/my-enrollments",
    version = ApiVersion.V2,
    queryParams = mapOf(
        "journeyIds" to filter?.journeyIds?.joinToString(","),
        "enrollmentIds" to filter?.enrollmentIds?.joinToString(","),
        "cursor" to cursor,
        "maxResults" to "15",
        "sort" to SortOrder.ASC.value
    ).toPairs()
)
