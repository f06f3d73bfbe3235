package app.feed.endpoints

import api.client.ApiVersion
import api.client.Request

object SpaceRequests {

    fun createSpaceRequest(
        organizationId: String,
        spaceId: String,
    ): Request {
        // A HEAD request returns no body, so callers can only read the status and headers.
        return Request.HeadRequest(
            path = "organizations/$organizationId/spaces/$spaceId",
            version = ApiVersion.V2
        )
    }

}
