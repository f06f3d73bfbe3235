package app.report3

/**
 * Reason for reporting a resource, with an optional comment.
 * [Other] always carries a non-null comment.
 */
sealed class ReportReason {

  /**
   * Null means no comment was given; only Other forces a value.
   */
  abstract val comment: String?

  data class Duplicated(
    override val comment: String?
  ) : ReportReason()

  data class Error(
    override val comment: String?
  ) : ReportReason()

  data class Inappropriate(
    override val comment: String?
  ) : ReportReason()

  /**
   * Unlike the other reasons, the comment here is non-null, so Other cannot be built without text.
   */
  data class Other(
    override val comment: String
  ) : ReportReason()

  data class Outdated(
    override val comment: String?
  ) : ReportReason()

  data class Privacy(
    override val comment: String?
  ) : ReportReason()
}
