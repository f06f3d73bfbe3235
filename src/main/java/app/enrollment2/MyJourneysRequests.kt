/*
 * Builds the paged V2 GET request for the current user's journeys, asking for 20 per page. The
 * filter may be null, in which case recipientType is null in the map passed to toPairs, as is a
 * null cursor.
 */
package app.enrollment2

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request

object MyJourneysRequests {
    fun myJourneysRequest(
        organizationId: String,
        queryFilter: JourneyQueryFilter?,
        cursor: String?,
    ): Request {
        return Request.GetRequest(
            body = null,
            version = ApiVersion.V2,
            path = "organizations/${organizationId}/my-journeys",
            queryParams = mapOf(
                    "recipientType" to queryFilter?.recipientType?.key,
                    "cursor" to cursor,
                    "maxResults" to "20"
                ).toPairs()
        )
    }
}
