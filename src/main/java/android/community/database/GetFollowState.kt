/*
 * Carries three nullable Boolean flags together as one result, and prints them under their
 * snake_case column names.
 */
package android.community.database

data class GetFollowState(
  val communityCanFollow: kotlin.Boolean?,
  val communityIsFollowing: kotlin.Boolean?,
  val communityAreNotificationsEnabled: kotlin.Boolean?,
) {
  /**
   * trimMargin strips each line's indent up to the pipe.
   */
  override fun toString(): String = """
  |GetFollowState [
  |  community_can_follow: $communityCanFollow
  |  community_is_following: $communityIsFollowing
  |  community_are_notifications_enabled: $communityAreNotificationsEnabled
  |]
  """.trimMargin()
}
