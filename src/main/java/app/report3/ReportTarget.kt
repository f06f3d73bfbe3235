/*
 * Each target holds one resource id; the subclass alone says whether it names a comment, content
 * or post.
 */
package app.report3

/**
 * Identifies a resource by its id.
 */
sealed class ReportTarget {

  abstract val resourceId: String

  data class Comment(
    override val resourceId: String
  ) : ReportTarget()

  data class Content(
    override val resourceId: String
  ) : ReportTarget()

  data class Post(
    override val resourceId: String
  ) : ReportTarget()
}
