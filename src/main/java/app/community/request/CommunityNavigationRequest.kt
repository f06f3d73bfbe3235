/*
 * Builds a V2 GET request for a community's navigation, with the organization, site and community
 * ids placed in the path.
 */
package app.community.request

import api.client.ApiVersion
import api.client.Request

fun navigationRequest(organizationId: String, siteId: String, communityId: String): Request =
  Request.GetRequest(
    path = "organizations/${organizationId}/sites/${siteId}/community/$communityId/map/navigations/community-navigation",
    body = null,
    version = ApiVersion.V2
  )
