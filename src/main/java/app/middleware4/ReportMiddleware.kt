package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.links.TimeProvider
import app.store3.Action
import app.store3.ApiFields
import app.time.Timestamp
import app.userdirectory.MarkUserViewedUseCase
import app.userdirectory.UserDirectoryRepository
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * Records a view time for the shown profile whenever it comes into view (UserAction.Opened).
 */
class ReportMiddleware(
    private val useCase: UserDirectoryRepository,
    private val timeProvider: TimeProvider
) : Middleware<ProfileAction> {
    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        // Runs first so the identifier below comes from the state after the action is applied.
        next(action)
        if (action is UserAction.Opened) {
            val userProfileIdentifier =
                (store.currentState as UserProfileDetailsState).userProfileIdentifier

            // With no shown profile the view is dropped, not recorded later.
            if (userProfileIdentifier != null) {
                useCase.markUserViewed(
                    MarkUserViewedUseCase.MarkUserViewedRequestValues(
                        userId = userProfileIdentifier.userId,
                        organizationId = userProfileIdentifier.organizationId,
                        latestViewedInstant = Timestamp.of(timeProvider.currentTimeMillis()),
                    ),
                    null
                )
            }
        }
    }
}
