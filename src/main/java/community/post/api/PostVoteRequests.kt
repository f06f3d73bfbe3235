/*
 * Builds V1 requests that set or clear a user's vote on a post.
 */
package community.post.api

import api.client.ApiVersion
import api.client.Request
import api.client.Request.DeleteRequest
import api.client.Request.PutRequest

internal object PostVoteRequests {
  /**
   * Both the post id and vote value go into the URL path; a PUT sets the vote.
   */
  fun votePost(postId: String, vote: String): Request {
    return PutRequest(
      path = "community/post/$postId/vote/$vote",
      body = null,
      version = ApiVersion.V1,
    )
  }

  /**
   * DELETE on the vote path removes it.
   */
  fun clearVote(postId: String): Request {
    return DeleteRequest(
      path = "community/post/$postId/vote",
      body = null,
      version = ApiVersion.V1,
    )
  }
}
