/*
 * Optional post-list filters, where each null field is left out of the request.
 */
package app.community.request

data class PostListQuery(
  val hasRelevant: Boolean? = null,
  val followingOnly: Boolean? = null,
  val isPinned: Boolean? = null,
  val query: String? = null,
  val postTypes: List<String>? = null,
  val tags: List<String>? = null
)
