/*
 * Builds the API version 2 GET request that fetches one space within an organization; it has no
 * body.
 */
package app.feed.endpoints

import api.client.ApiVersion
import api.client.Request

object SpaceRequests {

    fun createSpaceRequest(
        organizationId: String,
        spaceId: String,
    ): Request {
        return Request.GetRequest(
            path = "organizations/$organizationId/spaces/$spaceId",
            body = null,
            version = ApiVersion.V2
        )
    }

}
