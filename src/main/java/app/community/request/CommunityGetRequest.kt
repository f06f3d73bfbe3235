/*
 * Builds a V1 GET request to community/get that always asks for the legacy permissions fields and
 * picks the community by uid or by slug plus instance slug.
 */
package app.community.request

import analytics2.addAnalyticsHeader
import api.client.ApiVersion
import api.client.Request
import api.models.ApiCommunityLegacy

fun getCommunityRequest(identifier: CommunityIdentifier): Request {
  val queryParams: MutableMap<String, String> =
    mutableMapOf("fields" to ApiCommunityLegacy.permissionsDescriptor.describe())

  // Id sets only uid; Slug sets slug and instanceSlug but never uid.
  when (identifier) {
    is CommunityIdentifier.Id -> {
      queryParams["uid"] = identifier.id
    }
    is CommunityIdentifier.Slug -> {
      queryParams["slug"] = identifier.slug
      queryParams["instanceSlug"] = identifier.siteSlug
    }
  }
  return Request.GetRequest(
    path = "community/get",
    body = null,
    version = ApiVersion.V1,
    queryParams = queryParams,
    headers = LinkedHashMap<String, String>().addAnalyticsHeader()
  )
}
