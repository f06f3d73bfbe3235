/*
 * Builds the POST request that loads widget blocks for a space, taking the URL path from the
 * widget type and the query body from the resource subtype. Unlike the stream request, it also
 * sends siteId and a fixed ownerResourceType header, and the body comes from the shared query
 * builders rather than being encoded here.
 */
package app.feed.endpoints

import api.client.ApiVersion
import api.client.Request
import analytics2.toPairs
import app.spaces.widget.WidgetResourceType
import app.spaces.widget.WidgetResourceType.ArticleList
import app.spaces.widget.WidgetResourceType.CommunityPostList.AllCommunityPosts
import app.spaces.widget.WidgetResourceType.CommunityPostList.PinnedCommunityPosts
import app.spaces.widget.WidgetResourceType.EventList
import app.spaces.widget.buildArticleListQuery
import app.spaces.widget.buildEventListQuery
import app.spaces.widget.buildPostListQuery

object WidgetBlocksRequests {

    /**
     * siteId is sent twice, once as a header and once inside the query body; the two community
     * post cases share buildPostListQuery and differ only in pinnedOnly.
     */
    fun createWidgetBlocksRequest(
        siteId: String,
        organizationId: String,
        spaceId: String,
        widgetResourceType: WidgetResourceType,
        cursor: String?
    ): Request {
        // The path segment and the body both come from the same widgetResourceType, so a new
        // subtype needs a widgetType and a branch here.
        return Request.PostRequest(
            path = "organizations/$organizationId/widgets/${widgetResourceType.widgetType}/blocks",
            version = ApiVersion.V2,
            headers = mapOf(
                "siteId" to siteId,
                "ownerResourceType" to "content",
                "forceDisplay" to "false",
                "cursor" to cursor
            ).toPairs(),
            body = when (widgetResourceType) {
                is ArticleList -> buildArticleListQuery(siteId = siteId, spaceId = spaceId)
                is EventList -> buildEventListQuery(siteId = siteId, spaceId = spaceId)
                is AllCommunityPosts -> buildPostListQuery(siteId = siteId, spaceId = spaceId, pinnedOnly = false)
                is PinnedCommunityPosts -> buildPostListQuery(siteId = siteId, spaceId = spaceId, pinnedOnly = true)
            }
        )
    }

}
