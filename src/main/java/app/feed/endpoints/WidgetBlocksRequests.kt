package app.feed.endpoints

import api.client.ApiVersion
import api.client.Request
import analytics2.toPairs
import app.spaces.widget.WidgetContentPaths
import app.spaces.widget.WidgetGroupPaths
import app.spaces.widget.WidgetResourceType
import app.spaces.widget.WidgetResourceType.Content
import app.spaces.widget.WidgetResourceType.Group
import app.spaces.widget.WidgetResourceType.Space
import app.spaces.widget.WidgetSpacePaths

object WidgetBlocksRequests {

    fun createWidgetBlocksRequest(
        siteId: String,
        organizationId: String,
        spaceId: String,
        widgetResourceType: WidgetResourceType,
        cursor: String?
    ): Request {
        // The path segment and the body both come from the same widgetResourceType, so a new
        // subtype needs a pathSegment and a branch here.
        return Request.PostRequest(
            path = "organizations/$organizationId/widgets/${widgetResourceType.pathSegment()}/blocks",
            version = ApiVersion.V2,
            headers = mapOf(
                "siteId" to siteId,
                "ownerResourceType" to "content",
                "forceDisplay" to false,
                "cursor" to cursor
            ).toPairs(),
            body = when (widgetResourceType) {
                is Space ->
                    WidgetSpacePaths.createBody(
                        siteId = siteId,
                        spaceId = spaceId
                    )

                is Group ->
                    WidgetGroupPaths.createBody(
                        siteId = siteId,
                        spaceId = spaceId
                    )

                is Content.Published ->
                    WidgetContentPaths.createBody(
                        siteId = siteId,
                        spaceId = spaceId,
                        isPublished = true
                    )

                is Content.Draft -> WidgetContentPaths.createBody(
                    siteId = siteId,
                    spaceId = spaceId,
                    isPublished = false
                )

            }
        )
    }

}
