/*
 * Carries two nullable Boolean request-access flags as one result, printed under their snake_case
 * column names.
 */
package android.community.database

data class GetRequestAccessState(
  val communityCanRequestAccess: kotlin.Boolean?,
  val communityIsRequestAccessPending: kotlin.Boolean?,
) {
  /**
   * trimMargin removes the indentation before each pipe.
   */
  override fun toString(): String = """
  |GetRequestAccessState [
  |  community_can_request_access: $communityCanRequestAccess
  |  community_is_request_access_pending: $communityIsRequestAccessPending
  |]
  """.trimMargin()
}
