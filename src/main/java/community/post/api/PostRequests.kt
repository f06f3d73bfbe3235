/*
 * Builds the request that fetches a single community post.
 */
package community.post.api

import api.client.ApiVersion
import api.client.Request
import api.client.Request.GetRequest

internal object PostRequests {

  /**
   * The fields string goes as-is into the fields query parameter, alongside the post id as uid.
   */
  fun getPost(
    postId: String,
    fields: String
  ): Request = GetRequest(
    path = "community/post/get",
    body = null,
    version = ApiVersion.V1,
    queryParams = mapOf(
      "uid" to postId,
      "fields" to fields
    )
  )
}
