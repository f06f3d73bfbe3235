package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.links.TimeProvider
import app.store3.Store
import app.time.Timestamp
import app.userdirectory.MarkUserViewedUseCase
import app.userdirectory.UserDirectoryRepository
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * Records a view time for the shown profile whenever UserAction.Viewed passes through.
 */
class ReportMiddleware(
    private val useCase: UserDirectoryRepository,
    private val timeProvider: TimeProvider
) : Middleware {
    override fun invoke(action: ProfileAction, store: Store, next: Next) {
        // Runs first so the identifier below comes from the state after Viewed is applied.
        next(action)
        if (action is UserAction.Viewed) {
            val userProfileIdentifier =
                (store.state() as UserProfileDetailsState).userProfileIdentifier

            // With no shown profile the view is dropped, not recorded later.
            if (userProfileIdentifier != null) {
                useCase.markUserViewed(
                    MarkUserViewedUseCase.MarkUserViewedRequestValues(
                        userId = userProfileIdentifier.userId,
                        organizationId = userProfileIdentifier.organizationId,
                        lastViewedAt = Timestamp.of(timeProvider.now()),
                    ),
                    null
                )
            }
        }
    }
}
