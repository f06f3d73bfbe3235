package app.community.request

import api.client.ApiVersion
import api.client.Request

/**
 * The ids are placed into the path unescaped, so each must be a single path segment.
 */
fun navigationRequest(organizationId: String, siteId: String, communityId: String): Request =
  Request.HeadRequest(
    path = "organizations/${organizationId}/sites/${siteId}/community/$communityId/map/navigations/community-navigation",
    version = ApiVersion.V2
  )
