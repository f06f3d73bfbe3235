/*
 * Either a UserProfile with a userId and a nullable organizationId, or the SignedOut singleton.
 */
package app.player.state

sealed class UserProfileEvent {
    data class UserProfile(val userId: String, val organizationId: String?) : UserProfileEvent()
    object SignedOut : UserProfileEvent()
}
