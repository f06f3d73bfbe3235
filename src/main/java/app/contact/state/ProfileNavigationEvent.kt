/*
 * Enumerates the navigation outcomes the mapper emits: Idle or None, report a profile, finish with
 * an in-app-launch flag, organization-only view, or full details state.
 */
package app.contact.state

internal sealed class ProfileNavigationEvent {
    object Idle : ProfileNavigationEvent()
    data class Report(val userProfileId: String) : ProfileNavigationEvent()
    data class Finish(val fromApp: Boolean) : ProfileNavigationEvent()
    object None: ProfileNavigationEvent()
    data class NoProfileInformation(val organizationId: String) : ProfileNavigationEvent()
    data class UserProfileDetails(val userProfileDetailsScreenState: ProfileDetailsState) : ProfileNavigationEvent()
}
