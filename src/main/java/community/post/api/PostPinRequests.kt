/*
 * Builds V1 POST requests that pin or unpin a post within a community, serializing a PinPostBody
 * to a JSON string body.
 */
package community.post.api

import api.client.ApiVersion
import api.client.Request.PostRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Opt-in is required because KClass.serializer() is an internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object PostPinRequests {

  fun pinPost(
    postId: String,
    communityId: String
  ): PostRequest = PostRequest(
    path = "/community/post/pin",
    version = ApiVersion.V1,
    body = Json.Default.encodeToString(
      PinPostBody::class.serializer(),
      PinPostBody(postId, communityId)
    )
  )

  /**
   * Same body as pinPost; only the path differs.
   */
  fun unpinPost(
    postId: String,
    communityId: String
  ): PostRequest = PostRequest(
    path = "community/post/unpin",
    version = ApiVersion.V1,
    body = Json.Default.encodeToString(
      PinPostBody::class.serializer(),
      PinPostBody(postId, communityId)
    )
  )
}
