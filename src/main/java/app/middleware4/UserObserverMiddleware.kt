package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.login.UserRepository
import app.model.enums.FieldIdDto
import app.store3.Store
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UserProfileObserverAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps one user observation running for the shown profile, feeding each update back as
 * UserProfileObserverAction.
 */
class UserObserverMiddleware(
    private val scope: CoroutineScope,
    private val userUseCases: UserRepository
) : Middleware {
    private var job: Job? = null
    override fun invoke(action: ProfileAction, store: Store, next: Next) {
        // Read before next so a change of shown profile made by this action can be seen.
        val old = (store.state() as UserProfileDetailsState).userProfileIdentifier
        next(action)
        val new = (store.state() as UserProfileDetailsState).userProfileIdentifier
        val changed = old != new
        // Restart observing on an explicit refresh or when the shown profile changed
        if (new != null && (action is UserAction.Refresh || changed)) {
            // Cancelled first so updates from a previous profile stop reaching the store.
            job?.cancel()

            job = scope.launch {
                userUseCases.observeUser(FieldIdDto(id = new.userId)).collect {
                    store.dispatch(UserProfileObserverAction(it))
                }
            }
        }
    }
}
