/*
 * Builds the request that deletes a community post.
 */
package community.post.api

import api.client.ApiVersion
import api.client.Request
import api.client.Request.GetRequest

internal object PostDeleteRequests {
  /**
   * Sends a V1 GET with no body, passing the post id as the uid query parameter.
   */
  fun deletePost(postId: String): Request = GetRequest(
    path = "community/post/delete",
    body = null,
    version = ApiVersion.V1,
    queryParams = mapOf(
      "uid" to postId
    )
  )
}
