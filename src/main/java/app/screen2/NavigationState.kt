/*
 * Navigation target: none, a user within an organization, or a space.
 */
package app.screen2

sealed class NavigationState {
  data object Idle : NavigationState()

  data class User(
    val userId: String,
    val organizationId: String,
  ) : NavigationState()

  data class Space(
    val spaceId: String,
  ) : NavigationState()
}
