package app.middleware4

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * Forwards profile views, follows and unfollows to analytics after the store has handled them.
 */
class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware {

    override fun invoke(action: ProfileAction, store: Store, next: Next) {
        // Every action goes on unchanged; tracking only observes.
        next(action)
        if (action is UserAction.Viewed) {
            val userProfileIdentifier =
                (store.state() as UserProfileDetailsState).userProfileIdentifier
            if (userProfileIdentifier != null) {
                // Views of a profile without a user id send no event.
                userProfileIdentifier.userId?.let { userId ->
                    trackingManager.onScreen(AnalyticsEvent2.UserProfile(userId))
                }
            }
        } else if (action is UserAction.Follow) {
            trackingManager.onScreen(AnalyticsEvent2.UserProfileFollow())
        } else if (action is UserAction.Unfollow) {
            trackingManager.onScreen(AnalyticsEvent2.UserProfileUnfollow())
        }
    }
}
