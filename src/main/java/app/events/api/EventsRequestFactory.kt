/*
 * Builds a version 2 GET request for one organization's events, sending the wanted ids joined by
 * commas, so ["a","b"] becomes ids=a,b.
 */
package app.events.api

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request

fun createEventsRequest(organizationId: String, eventIds: List<String>): Request {
    return Request.GetRequest(
        path = "organizations/$organizationId/events",
        body = null,
        version = ApiVersion.V2,
        queryParams = mapOf(
            "ids" to eventIds.joinToString(separator = ",")
        ).toPairs()
    )
}
