/*
 * Serializable JSON body carrying a post uid and community id.
 */
package community.post.api

import kotlinx.serialization.Serializable

@Serializable
internal data class PinPostBody(
  val uid: String,
  val communityId: String
)
