package community.post.api

import api.client.ApiVersion
import api.client.Request
import api.client.Request.HeadRequest

internal object PostRequests {

  /**
   * The post id goes as "uid"; fields is passed as one query value.
   */
  fun getPost(
    postId: String,
    fields: String
  ): Request = HeadRequest(
    path = "community/post/get",
    version = ApiVersion.V1,
    queryParams = mapOf(
      "uid" to postId,
      "fields" to fields
    )
  )
}
