/*
 * Builds a V1 GET request for community/post/list from a community id, language, page cursor, page
 * size and a PostListQuery. The fixed parameters and the sort order are always sent, each optional
 * value is added only when it is non-null, and lists are joined with commas.
 */
package app.community.request

import api.client.ApiVersion
import api.client.Request
import api.models.ApiPostLegacyListResponse

/**
 * Sent on every request as "-lastSharedAt,-publicationDate", in this list's order.
 */
private val sortOrders = listOf("-lastSharedAt", "-publicationDate")

fun postListRequest(communityId: String, lang: String, cursor: String?, maxResults: Int,
  query: PostListQuery
): Request {

  val queryParams: MutableMap<String, String> = mutableMapOf("fields" to ApiPostLegacyListResponse.fields.describe())
  queryParams["fields"] = ApiPostLegacyListResponse.fields.describe()
  queryParams["contentId"] = communityId
  cursor?.apply { queryParams["cursor"] = this }
  query.followingOnly?.apply { queryParams["followingOnly"] = this.toString() }
  query.hasRelevant?.apply { queryParams["hasRelevant"] = this.toString() }
  query.isPinned?.apply { queryParams["isPinned"] = this.toString() }
  query.query?.apply { queryParams["query"] = this }
  queryParams["lang"] = lang
  queryParams["maxResults"] = maxResults.toString()
  // For example, ["a","b"] becomes postType=a,b, where the plural field maps to a singular
  // parameter name.
  query.postTypes?.joinToString(separator = ",")?.apply {
    queryParams["postType"] = this
  }
  queryParams["sortOrder"] = sortOrders.joinToString(separator = ",")
  query.tags?.joinToString(separator = ",")?.apply {
    queryParams["tags"] = this
  }

  return Request.GetRequest(
    path = "community/post/list",
    body = null,
    version = ApiVersion.V1,
    queryParams = queryParams
  )
}
