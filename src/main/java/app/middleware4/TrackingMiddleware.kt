/*
 * Reports screen events for the profile after each action has gone down the chain, so the state
 * read for Opened already reflects that action. The event is chosen by action type alone, and
 * nothing is dispatched back to the store.
 */
package app.middleware4

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<ProfileAction> {

    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        next(action)
        if (action is UserAction.Opened) {
            val userProfileIdentifier =
                (store.currentState as UserProfileDetailsState).userProfileIdentifier
            if (userProfileIdentifier != null) {
                // An Opened action with no identifier or no userId reports nothing.
                userProfileIdentifier.userId?.let { userId ->
                    trackingManager.onScreen(AnalyticsEvent2.UserProfile(userId))
                }
            }
        } else if (action is UserAction.LoginRequest2) {
            // Login and logout requests report their events whatever the state holds.
            trackingManager.onScreen(AnalyticsEvent2.UserProfileFollow())
        } else if (action is UserAction.LogoutRequest) {
            trackingManager.onScreen(AnalyticsEvent2.UserProfileUnfollow())
        }
    }
}
